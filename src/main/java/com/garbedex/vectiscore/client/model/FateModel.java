/*
 * Tells GeckoLib which geometry, texture and animation files to use for FateEntity. Every instance
 * gets the same fixed resources under the vectis_core namespace, named sud.
 */
package com.garbedex.vectiscore.client.model;

import com.garbedex.vectiscore.entity.boss.FateEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FateModel extends GeoModel<FateEntity> {

    @Override
    public ResourceLocation getModelResource(FateEntity animatable) {
        // The animatable argument is ignored, so all Fate entities share one look.
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "geo/entity/sud.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FateEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/entity/sud.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FateEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "animations/entity/sud.animation.json");
    }
}
