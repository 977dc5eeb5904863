/*
 * Curios slot rules for the chronicle item. The slot accepts only the CHRONICLE item and never
 * lets it be taken out, and equipping it marks the wearing player in persistent data.
 */
package com.garbedex.vectiscore.curios;

import com.garbedex.vectiscore.item.ModItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ChronicleSlot implements ICurioItem {
    
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Compares by item identity, so any other item is refused.
        return stack.getItem() == ModItems.CHRONICLE.get();
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Always false, so once equipped the chronicle cannot be removed through Curios.
        return false;
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (entity instanceof Player player) {
            // This flag is written on equip and never cleared here, so it stays true even if the
            // stack later leaves the slot.
            player.getPersistentData().putBoolean("vectis_core_has_chronicle", true);
        }
    }
}
