/*
 * Defines the Chronicle as a Curios accessory that always glows and cannot be removed from its
 * slot through Curios. Equipping it writes the vectis_core_has_chronicle flag into the wearer's
 * persistent data, and unequipping never clears it. PlayerDataEvents reads that flag on login and
 * clone to equip the item again.
 */
package com.garbedex.vectiscore.item.custom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ChronicleItem extends Item implements ICurioItem {
    public ChronicleItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Робить предмет завжди "зачарованим" (світиться)
        return true;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Any slot and any wearer may take the item.
        return true;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Заборонено знімати з гравців
        return false;
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        LivingEntity player = slotContext.entity();
        if (player != null) {
            // The flag only ever goes from false to true here, because onUnequip does not change
            // it.
            player.getPersistentData().putBoolean("vectis_core_has_chronicle", true);
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // Не видаляємо тег при знятті
    }
}
