/*
 * Renders SkvernaEntity through GeckoLib using SkvernaModel for its resources.
 */
package com.garbedex.vectiscore.client.renderer;

import com.garbedex.vectiscore.client.model.SkvernaModel;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SkvernaRenderer extends GeoEntityRenderer<SkvernaEntity> {
    public SkvernaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SkvernaModel());
        // This shadow is slightly wider than Fate's 1.2.
        this.shadowRadius = 1.4f;
    }
}
