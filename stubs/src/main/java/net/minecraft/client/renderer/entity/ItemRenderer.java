// Stand-in for Minecraft's ItemRenderer: records the item drawn and where.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
import standin.Frame;

public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Vector3f p = poseStack.apply(0, 0, 0);
        // Records only the item and the pose origin, ignoring the light, overlay, level and seed
        // that Minecraft uses to draw the model.
        Frame.record(String.format("item %s (%s) at %.3f,%.3f,%.3f", id, context.name().toLowerCase(), p.x, p.y, p.z) + standin.ItemModels.missing(id));
    }
}
