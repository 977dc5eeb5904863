/*
 * Renders FateEntity through GeckoLib with FateModel supplying its resources.
 */
package com.garbedex.vectiscore.client.renderer;

import com.garbedex.vectiscore.client.model.FateModel;
import com.garbedex.vectiscore.entity.boss.FateEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FateRenderer extends GeoEntityRenderer<FateEntity> {

    public FateRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FateModel());
        // Shadow radius is in blocks.
        this.shadowRadius = 1.2f;
    }
}
