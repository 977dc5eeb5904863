package com.garbedex.vectiscore.util;

import com.garbedex.vectiscore.item.ModItems;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Tracks whether a player has received the starter chronicle.
 *
 * Uses a boolean flag in the player's PersistentData.
 * When set, the chronicle is also equipped in the Curios slot.
 */
public class ChronicleHandler {

    /**
     * An absent key reads as false.
     */
    private static final String HAS_CHRONICLE_KEY = "vectis_core_has_chronicle";

    /** Check the persistent NBT flag, or whether the chronicle is equipped. */
    public static boolean hasChronicle(Player player) {
        // Either the flag or an equipped chronicle counts. So removing the item after the flag is
        // set still returns true.
        if (player.getPersistentData().getBoolean(HAS_CHRONICLE_KEY)) return true;
        return isChronicleEquipped(player);
    }

    /** Check if a chronicle is currently in the Curios slot. */
    public static boolean isChronicleEquipped(Player player) {
        Optional<ICuriosItemHandler> optional = CuriosApi.getCuriosInventory(player);
        // A player with no Curios inventory counts as not equipped.
        if (optional.isEmpty()) return false;
        ICuriosItemHandler handler = optional.get();
        return handler.isEquipped(ModItems.CHRONICLE.get());
    }

    /** Try to equip a chronicle in the Curios slot. */
    public static void equipChronicle(Player player) {
        Optional<ICuriosItemHandler> optional = CuriosApi.getCuriosInventory(player);
        if (optional.isEmpty()) return;
        ICuriosItemHandler handler = optional.get();
        if (handler.isEquipped(ModItems.CHRONICLE.get())) return;

        // The "chronicle" slot type must exist. Otherwise nothing is equipped.
        Optional<ICurioStacksHandler> stacksHandlerOpt = handler.getStacksHandler("chronicle");
        if (stacksHandlerOpt.isEmpty()) return;

        var stacksHandler = stacksHandlerOpt.get();
        // Only slot 0 is filled, and an occupied slot is never replaced.
        if (stacksHandler.getStacks().getStackInSlot(0).isEmpty()) {
            stacksHandler.getStacks().setStackInSlot(0, new ItemStack(ModItems.CHRONICLE.get()));
        }
    }

    // ── Mutations ────────────────────────────────────────────────────────────

    public static void setHasChronicle(Player player, boolean has) {
        player.getPersistentData().putBoolean(HAS_CHRONICLE_KEY, has);
        // Clearing the flag does not unequip anything.
        if (has) equipChronicle(player);
    }

    public static void ensureChronicleInInventory(Player player) {
        // Only the main inventory list is scanned. A chronicle in a curio, armour or offhand slot
        // is not found here.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.getItem() == ModItems.CHRONICLE.get()) return;
        }
        player.getInventory().add(new ItemStack(ModItems.CHRONICLE.get()));
        // The curio slot receives its own new stack. The one added above stays in the inventory.
        equipChronicle(player);
    }
}
