/*
 * Sends the Oracle-path victory dialog to the player who kills a Skverna boss. The killer is taken
 * from the damage source's entity, so it is only found when that entity is a ServerPlayer. Nothing
 * is sent when the killer has no quest data or is on another path.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Обробник подій бос-бою Скверни.
 */
@EventBusSubscriber(modid = "vectis_core")
public class SkvernaBossFightHandler {

    @SubscribeEvent
    public static void onSkvernaDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof SkvernaEntity) {
            // Deaths whose source entity is not a player, such as environmental deaths, send no
            // dialog.
            if (event.getSource().getEntity() instanceof ServerPlayer player) {
                QuestData data = PlayerDataProvider.getQuestData(player);
                if (data == null) return;
                
                // Якщо гравець перейшов на Шлях Оракула
                if (data.getCurrentPath() == QuestData.PATH_ORACLE) {
                    // This sequence id is routed by DialogTriggerPacket.handleClient to the
                    // matching DialogManager method.
                    PacketDistributor.sendToPlayer(player, new DialogTriggerPacket("oracle_skverna_defeated"));
                }
            }
        }
    }
}
