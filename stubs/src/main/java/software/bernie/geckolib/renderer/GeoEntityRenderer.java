// Stand-in for GeckoLib's GeoEntityRenderer: resolves the model's resources and runs the entity's controllers.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import standin.Frame;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /**
     * Unlike GeckoLib, which draws the baked model, this stub draws nothing and calls no super
     * render; it only records the three resource paths and the animation names the controllers
     * choose.
     */
    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ResourceLocation geo = model.getModelResource(entity);
        ResourceLocation texture = model.getTextureResource(entity);
        ResourceLocation animations = model.getAnimationResource(entity);
        Frame.record("geo entity " + entity.getType() + " model " + geo + Frame.missing(geo) + ", texture " + texture + Frame.missing(texture)
                + ", animations " + animations + Frame.missing(animations) + String.format(", shadow %.1f", shadowRadius));
        AnimatableInstanceCache cache = entity.getAnimatableInstanceCache();
        if (cache.getManager() == null) {
            AnimatableManager<T> manager = new AnimatableManager<>();
            entity.registerControllers(manager.registrar());
            cache.setManager(manager);
        }
        boolean moving = entity instanceof LivingEntity living && Math.abs(living.walkAnimation.speed()) >= 0.15F;
        JsonObject file = readJson(animations);
        for (AnimationController<?> controller : cache.getManager().getAnimationControllers().values()) {
            // The returned PlayState is ignored here, so a handler that returns STOP still has its
            // animation listed; in GeckoLib, STOP halts that controller's animation.
            controller.process(moving);
            if (controller.getCurrentRawAnimation() == null) continue;
            for (String name : controller.getCurrentRawAnimation().getStages()) {
                boolean present = file != null && file.has("animations") && file.getAsJsonObject("animations").has(name);
                Frame.record("animation " + controller.getName() + ": " + name + (present ? "" : " MISSING"));
            }
        }
    }

    private static JsonObject readJson(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        try (InputStream in = GeoEntityRenderer.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
