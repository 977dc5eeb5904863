// Stand-in for Minecraft's EntityRenderDispatcher: draws an entity with the renderer registered for its type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import standin.Frame;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public void register(EntityType<?> type, EntityRenderer<?> renderer) { renderers.put(type, renderer); }
    public EntityRenderer<?> getRenderer(EntityType<?> type) { return renderers.get(type); }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Players skip any renderer here; Minecraft draws them with its player renderers.
        if (entity instanceof Player p) {
            Frame.record("player model " + p.getName().getString() + String.format(" yaw %.0f pitch %.0f", p.getYRot(), p.getXRot()));
            return;
        }
        EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.get(entity.getType());
        if (renderer == null) {
            Frame.record("entity " + entity.getType() + " has no renderer MISSING");
            return;
        }
        // Unlike Minecraft, x, y and z are not added to the pose.
        renderer.render(entity, yaw, partialTick, poseStack, buffer, light);
    }
}
