package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.VectisCore;
import com.garbedex.vectiscore.item.ModItems;
import com.garbedex.vectiscore.util.ChronicleHandler;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "vectis_core")
public class DropEventHandler {

    /**
     * Запрет на выбрасывание хроники из инвентаря.
     */
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        ItemStack stack = event.getEntity().getItem();
        // Matched by item alone, so any chronicle stack counts regardless of count or data.
        if (stack.getItem() == ModItems.CHRONICLE.get()) {
            // Отменяем событие при выбрасывании дроппа из инвентаря (нажатие Q и т.д.)
            event.setCanceled(true);
            // NeoForge has already taken the stack out of the inventory, so it is given back.
            event.getPlayer().getInventory().add(stack);
        }
    }

    /**
     * Факт квеста: игрок принял хронику.
     * Логируем получение хроники.
     */
    @SubscribeEvent
    public static void onItemPickupPost(ItemEntityPickupEvent.Post event) {
        // The stack as it was before pickup. This logs on every chronicle pickup, repeats
        // included.
        ItemStack stack = event.getOriginalStack();
        if (stack.getItem() == ModItems.CHRONICLE.get()) {
            VectisCore.LOGGER.info("Quest complete! Player {} picked up and now owns the Chronicle.",
                    event.getPlayer().getName().getString());
        }
    }

    /**
     * Сохраняем факт в данных игрока:
     * переносим тег хроники на нового игрока при клонировании.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Runs on every clone, deaths and End returns alike. A missing key reads as false and is
        // passed on as false.
        boolean hasChronicle = event.getOriginal().getPersistentData().getBoolean("vectis_core_has_chronicle");
        ChronicleHandler.setHasChronicle(event.getEntity(), hasChronicle);
    }
}
