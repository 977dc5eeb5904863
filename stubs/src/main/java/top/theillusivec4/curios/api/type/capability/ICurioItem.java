// Stand-in for Curios' ICurioItem: an item's hooks for curio slots.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Curios' ICurioItem declares more hooks, such as curioTick.
 */
public interface ICurioItem {
    default boolean canEquip(SlotContext slotContext, ItemStack stack) { return true; }

    default boolean canUnequip(SlotContext slotContext, ItemStack stack) { return true; }

    default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) { }

    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) { }
}
