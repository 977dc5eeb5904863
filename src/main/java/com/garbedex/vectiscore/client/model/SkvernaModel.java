/*
 * Gives GeckoLib the fixed geometry, texture and animation locations for SkvernaEntity, all under
 * the vectis_core namespace and named skverna. The entity argument is not used, so every instance
 * looks the same.
 */
package com.garbedex.vectiscore.client.model;

import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SkvernaModel extends GeoModel<SkvernaEntity> {
    @Override
    public ResourceLocation getModelResource(SkvernaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "geo/entity/skverna.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SkvernaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/entity/skverna.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SkvernaEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", "animations/entity/skverna.animation.json");
    }
}
