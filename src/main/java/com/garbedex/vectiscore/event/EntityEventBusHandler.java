/*
 * Supplies attribute sets for the Fate and Skverna entity types on the mod event bus, which each
 * type needs before it can spawn.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.entity.ModEntities;
import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@EventBusSubscriber(modid = "vectis_core", bus = EventBusSubscriber.Bus.MOD)
public class EntityEventBusHandler {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.FATE.get(), FateEntity.createAttributes().build());
        // Skverna's health, armor and speed values come from SkvernaEntity.createAttributes.
        event.put(ModEntities.SKVERNA.get(), SkvernaEntity.createAttributes().build());
    }
}
