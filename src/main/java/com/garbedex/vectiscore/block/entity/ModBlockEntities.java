/*
 * Deferred register for the mod's block entity types, currently holding the altar type, attached
 * to the mod event bus by register.
 */
package com.garbedex.vectiscore.block.entity;

import com.garbedex.vectiscore.block.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "vectis_core");

    public static final Supplier<BlockEntityType<AltarBlockEntity>> ALTAR_BE =
            BLOCK_ENTITIES.register("altar_be",
                    () -> BlockEntityType.Builder.of(
                            AltarBlockEntity::new,
                            ModBlocks.ALTAR.get()
                    ).build(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
