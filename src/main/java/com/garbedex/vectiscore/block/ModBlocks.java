/*
 * Registers the mod's blocks in a deferred register and gives each one a placing item of the same
 * id in ModItems.ITEMS. register(eventBus) attaches the block register to the mod bus. The altar
 * is the one block declared here.
 */
package com.garbedex.vectiscore.block;

import com.garbedex.vectiscore.block.custom.AltarBlock;
import com.garbedex.vectiscore.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * The namespace must stay equal to VectisCore.MOD_ID.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("vectis_core");

    public static final DeferredBlock<AltarBlock> ALTAR = registerBlock("altar",
            () -> new AltarBlock(BlockBehaviour.Properties.of()));

    /**
     * Registers the block and an item of the same id that places it.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        // The lambda calls toReturn.get() only when the item registry fires. The game fills the
        // block registry before the item registry, so the altar block already exists at that
        // point.
        ModItems.ITEMS.register(name, () -> new BlockItem(toReturn.get(), new Item.Properties()));
        return toReturn;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
