// Stand-in for Minecraft's EntityRenderer: draws one entity (recorded by the frame).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import standin.Frame;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) { }

    /**
     * Only records the entity type to the frame, unlike Minecraft's base renderer, which draws the
     * name tag.
     */
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Frame.record("entity " + entity.getType());
    }
}
