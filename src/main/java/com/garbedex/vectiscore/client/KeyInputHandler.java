/*
 * Listens to client key input and opens the QuestScreen for the local player when the chronicle
 * key is pressed, but only when a player exists and ChronicleHandler.hasChronicle reports true.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.util.ChronicleHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT)
public class KeyInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // consumeClick takes one queued press, so each press of the key is acted on once.
        if (KeybindHandler.OPEN_CHRONICLE_KEY.consumeClick()) {
            Player player = Minecraft.getInstance().player;
            if (player != null && ChronicleHandler.hasChronicle(player)) {
                Minecraft.getInstance().setScreen(new QuestScreen(player));
            }
        }
    }
}
