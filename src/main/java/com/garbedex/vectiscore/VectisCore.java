/*
 * Mod entry point that FML constructs with the mod event bus. The constructor registers setup and
 * creative-tab listeners on that bus, along with the entity, creative tab, item, block and block
 * entity deferred registers and the COMMON config spec, and registers this instance on the game
 * bus for its server-starting handler. It also logs whether the geckolib and curios mods are
 * loaded and prints whether the Patchouli API returned an instance.
 */
package com.garbedex.vectiscore;

import com.garbedex.vectiscore.block.ModBlocks;
import com.garbedex.vectiscore.block.entity.ModBlockEntities;
import com.garbedex.vectiscore.entity.ModEntities;
import com.garbedex.vectiscore.item.ModCreativeModeTabs;
import com.garbedex.vectiscore.item.ModItems;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

import vazkii.patchouli.api.PatchouliAPI;

@Mod(VectisCore.MOD_ID)
public class VectisCore {

    public static final String MOD_ID = "vectis_core";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VectisCore(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);

        // Проверка подключения GeckoLib
        if (ModList.get().isLoaded("geckolib")) {
            LOGGER.info("Geckos API is loaded!");
        } else {
            LOGGER.warn("Geckos API is NOT loaded!");
        }

        ModEntities.ENTITIES.register(modEventBus);
        // Registers this instance on the game bus rather than the mod bus, so the @SubscribeEvent
        // method onServerStarting receives ServerStartingEvent; the private handlers are attached
        // to the mod bus with addListener instead.
        NeoForge.EVENT_BUS.register(this);
        ModCreativeModeTabs.register(modEventBus);

        // Проверка загрузки Curios API
        if (ModList.get().isLoaded("curios")) {
            LOGGER.info("Curios API is loaded!");
        } else {
            LOGGER.warn("Curios API is NOT loaded!");
        }

        // Проверка загрузки Patchouli API
        if (PatchouliAPI.get() != null) {
            System.out.println("Patchouli API loaded successfully!");
        } else {
            System.out.println("WARNING: Patchouli API not loaded!");
        }

        // Регистрация объектов
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);

        modEventBus.addListener(this::addCreative);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }
}
