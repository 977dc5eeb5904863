/*
 * Limits which damage reaches the Skverna boss. Damage caused by a player is cancelled unless the
 * main-hand item is the Iron's Spells and Spellbooks amethyst rapier whose custom data holds
 * oracle_infused set to true. Damage from being stuck in a wall, drowning or cramming is always
 * cancelled. Any other damage with no player behind it is left unchanged by this handler.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Обробник захисту для бос-файту Скверни.
 */
@EventBusSubscriber(modid = "vectis_core")
public class SkvernaDamageHandler {

    /**
     * If no registered item has this id, the id check never matches, so all player damage to the
     * boss is cancelled.
     */
    private static final ResourceLocation AMETHYST_RAPIER_ID = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "amethyst_rapier");

    @SubscribeEvent
    public static void onSkvernaHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof SkvernaEntity && event.getSource().getEntity() instanceof net.minecraft.world.entity.player.Player player) {
            // Урон проходить лише від Аметистової рапіри з Iron's Spells and Spellbooks, насиченої Оракулом.
            ItemStack mainHand = player.getMainHandItem();
            // The id comes from the item registry, so any stack of the rapier matches, whatever
            // its name or other data.
            ResourceLocation itemRegistryId = BuiltInRegistries.ITEM.getKey(mainHand.getItem());
            
            boolean isRapier = AMETHYST_RAPIER_ID.equals(itemRegistryId);
            
            // Stacks with no custom data fall back to CustomData.EMPTY, and getBoolean returns
            // false for a missing key, so such stacks count as not infused.
            net.minecraft.world.item.component.CustomData customData = mainHand.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.EMPTY);
            boolean isInfused = customData.copyTag().getBoolean("oracle_infused");
            
            // Both conditions are required: an uninfused rapier and an infused non-rapier are both
            // blocked.
            if (!isRapier || !isInfused) {
                event.setCanceled(true);
            }
        }

        // Блокуємо урон від застрягання в блоці, утоплення та тисняви (these sources have no player)
        if (event.getEntity() instanceof SkvernaEntity && (event.getSource().is(net.minecraft.world.damagesource.DamageTypes.IN_WALL) ||
                event.getSource().is(net.minecraft.world.damagesource.DamageTypes.DROWN) ||
                event.getSource().is(net.minecraft.world.damagesource.DamageTypes.CRAMMING))) {
            // This check is separate from the player check because these damage types carry no
            // source entity.
            event.setCanceled(true);
        }
    }
}
