package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.util.ChronicleHandler;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "vectis_core")
public class ChronicleDeathHandler {

    /**
     * При смерти игрока переносим отметку хранителя хроники
     * на нового игрока и снова выдаём ему хронику
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.Clone event) {
        // DropEventHandler also copies this flag on every clone, and this handler adds
        // re-equipping the chronicle after a death.
        if (event.isWasDeath()) {
            Player original = event.getOriginal();
            Player newPlayer = event.getEntity();

            // Проверяем тег хранителя хроники
            boolean hadChronicle = original.getPersistentData()
                    .getBoolean("vectis_core_has_chronicle");

            // Without the flag, the new player gets no chronicle here.
            if (hadChronicle) {
                // Переносим тег на нового игрока
                newPlayer.getPersistentData().putBoolean("vectis_core_has_chronicle", true);

                // Снова выдаём хронику
                ChronicleHandler.equipChronicle(newPlayer);
            }
        }
    }
}
