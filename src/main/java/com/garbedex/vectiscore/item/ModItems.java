package com.garbedex.vectiscore.item;

import com.garbedex.vectiscore.item.custom.ChronicleItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * The namespace must stay equal to VectisCore.MOD_ID; quests name these items by id, for example
     * "vectis_core:primordial_essence".
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("vectis_core");

    // The chronicle is a single book, so it stacks to 1.
    public static final DeferredItem<Item> CHRONICLE = ITEMS.register("chronicle",
            () -> new ChronicleItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> PRIMORDIAL_ESSENCE = ITEMS.register("primordial_essence",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> ORACLE_BLOOD_VIAL = ITEMS.register("oracle_blood_vial",
            () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> FATE_FEATHER = ITEMS.register("fate_feather",
            () -> new Item(new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
