/*
 * Renders the altar block entity's held item floating above the block, tilted and spinning, using
 * the item's ground display transform. It reads the item, a hover offset and a rotation angle from
 * the block entity. It returns early when the stack is empty or the level is missing.
 */
package com.garbedex.vectiscore.client.renderer;

import com.garbedex.vectiscore.block.entity.AltarBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class AltarRenderer implements BlockEntityRenderer<AltarBlockEntity> {
    public AltarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(AltarBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack stack = blockEntity.getItem();
        
        if (stack.isEmpty()) {
            return;
        }

        Level level = blockEntity.getLevel();
        BlockPos pos = blockEntity.getBlockPos();
        
        // Light lookups below need a level.
        if (level == null) {
            return;
        }

        // Light is sampled at the altar's own position and packed into the format renderStatic
        // expects, replacing the packedLight passed in.
        int light = level.getBrightness(LightLayer.BLOCK, pos);
        int skyLight = level.getBrightness(LightLayer.SKY, pos);
        int combinedLight = LightTexture.pack(light, skyLight);

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        
        poseStack.pushPose();
        
        // Высота над алтарем
        float yOffset = 1.5f;
        // The hover offset is in sixteenths of a block, so an offset of 4 lifts the item a further
        // 0.25.
        float hover = blockEntity.getHoverOffset() / 16.0f; // Плавное парение
        // Moves to the block centre and 1.5 blocks up before any rotation, so the item turns
        // around its own centre.
        poseStack.translate(0.5f, yOffset + hover, 0.5f);
        
        // Вращение
        float rotation = blockEntity.getRotation() + partialTick * 0.8f;
        
        // The last rotation applied here (Y) acts on the model first, so the item spins about its
        // own vertical axis. That axis is then tilted 45 degrees on Z and 25 on X. Per frame,
        // partialTick adds up to 0.8 degrees between ticks.
        poseStack.mulPose(Axis.XP.rotationDegrees(25f)); // Наклон вперед
        poseStack.mulPose(Axis.ZP.rotationDegrees(45f)); // Наклон вбок
        poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
        
        poseStack.scale(0.75f, 0.75f, 0.75f);
        
        // Рендерим в GROUND
        itemRenderer.renderStatic(stack, ItemDisplayContext.GROUND, combinedLight, OverlayTexture.NO_OVERLAY, poseStack, bufferSource, level, 0);
        
        // Must match the pushPose above, or the transforms leak into later block-entity rendering.
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(AltarBlockEntity blockEntity) {
        // Keeps the item drawn even when the block itself is culled.
        return true;
    }
}
