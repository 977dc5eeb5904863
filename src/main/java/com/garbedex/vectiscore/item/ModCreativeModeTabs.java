/*
 * Registers two creative tabs for the mod through a DeferredRegister, one for items and one for
 * blocks. The tabs only exist after register is called with the mod event bus. The icons and
 * contents are given as lambdas, so ModItems and ModBlocks entries are read when the tab is built
 * or shown, not when this class loads.
 */
package com.garbedex.vectiscore.item;

import com.garbedex.vectiscore.block.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    /**
     * Every tab added to this register is created under the vectis_core namespace.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "vectis_core");

    public static final Supplier<CreativeModeTab> VECTIS_ITEMS_TAB = CREATIVE_MODE_TAB.register("vectis_items_tab",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.CHRONICLE.get()))
                    .title(Component.translatable("creativetab.vectis_core.vectis_items"))
                    .displayItems((parameters, output) -> {
                        // accept is given the registered entries directly, so the Chronicle,
                        // Primordial Essence and Oracle Blood Vial appear in that order.
                        output.accept(ModItems.CHRONICLE);
                        output.accept(ModItems.PRIMORDIAL_ESSENCE);
                        output.accept(ModItems.ORACLE_BLOOD_VIAL);
                    }).build()
    );

    /**
     * The Supplier returns the tab only after registration has run.
     */
    public static final Supplier<CreativeModeTab> VECTIS_BLOCK_TAB = CREATIVE_MODE_TAB.register("vectis_blocks_tab",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModBlocks.ALTAR.get()))
                    .withTabsBefore(ResourceLocation.fromNamespaceAndPath("vectis_core", "vectis_items_tab"))
                    .title(Component.translatable("creativetab.vectis_core.vectis_blocks"))
                    .displayItems((parameters, output) -> {
                        output.accept(ModBlocks.ALTAR);
                    }).build()
    );

    /**
     * Must be called with the mod event bus during mod construction, or neither tab is registered.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TAB.register(eventBus);
    }
}
