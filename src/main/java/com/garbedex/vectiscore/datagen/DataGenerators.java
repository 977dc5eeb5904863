/*
 * Adds the mod's data providers during a data generation run. It takes the generator, its pack
 * output and the existing-file helper from GatherDataEvent and hands the last two to
 * ModBlockStateProvider.
 */
package com.garbedex.vectiscore.datagen;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the mod's data providers to a data generation run. GatherDataEvent is a mod-bus event.
 */
@EventBusSubscriber(modid = "vectis_core", bus = EventBusSubscriber.Bus.MOD)
public class DataGenerators {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();

        // The block-state provider runs only when the generation run includes client data, because
        // block states and models are client assets.
        generator.addProvider(event.includeClient(), new ModBlockStateProvider(packOutput, existingFileHelper));
    }
}
