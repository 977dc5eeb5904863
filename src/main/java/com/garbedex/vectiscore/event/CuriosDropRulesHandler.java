/*
 * Tells Curios to keep any Chronicle stack in curio slots on death, overriding each slot's own
 * drop rule.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.item.ModItems;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;

@EventBusSubscriber(modid = "vectis_core")
public class CuriosDropRulesHandler {

    @SubscribeEvent
    public static void onDropRules(DropRulesEvent e) {
        e.addOverride(
                stack -> stack.is(ModItems.CHRONICLE.get()),
                ICurio.DropRule.ALWAYS_KEEP
        );
    }
}
