/*
 * Cancels three kinds of environmental damage to Fate entities by setting the damage to zero
 * before it is applied. Every other damage type, and every other entity, passes through unchanged.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.entity.boss.FateEntity;

import net.minecraft.world.damagesource.DamageTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "vectis_core")
public class FateDamageHandler {

    @SubscribeEvent
    public static void onFateHurt(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof FateEntity)) return;

        // Урон от удушения в блоках, утопления или давки
        if (event.getSource().is(DamageTypes.IN_WALL) ||
                event.getSource().is(DamageTypes.DROWN) ||
                event.getSource().is(DamageTypes.CRAMMING)) {
            event.setNewDamage(0.0f); // Обнуляем такой урон
        }
    }
}
