/*
 * Keeps per-player story state across login, logout, respawn and dimension change, and polls
 * inventory quests once a second. Login re-equips the Chronicle, sends the one-time spawn dialog,
 * reapplies the bad-ending effects and loads quest data through PlayerDataProvider. Logout saves
 * that data and then clears its cache entry. Clone moves two persistent-data flags and the quest
 * progress from the old player object to the new one, then saves the new data. These handlers
 * share state only through the entity's persistent NBT keys and PlayerDataProvider.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.VectisCore;
import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.ChronicleHandler;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "vectis_core")
public class PlayerDataEvents {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        CompoundTag persistentData = player.getPersistentData();

        VectisCore.LOGGER.info("Player logged in: " + player.getName().getString());

        // Верифікація та екіпірування "Хроніки" при вході
        if (persistentData.getBoolean("vectis_core_has_chronicle")) {
            // The flag is set by ChronicleItem when it is equipped and is never cleared, so every
            // later login with the flag calls equipChronicle again.
            ChronicleHandler.equipChronicle(player);
        }

        // Надсилаємо діалог лише якщо він ще не показувався на цьому персонажі
        if (!persistentData.getBoolean("vectis_core_spawn_dialog_shown")) {
            VectisCore.LOGGER.info("Spawn dialog not shown yet, sending packet...");
            // The flag is written before the send, so the dialog is offered at most once per
            // character; onPlayerClone copies it so respawning does not reset it.
            persistentData.putBoolean("vectis_core_spawn_dialog_shown", true);

            // Only a ServerPlayer has a client connection to send the packet to.
            if (player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new DialogTriggerPacket("spawn"));
                VectisCore.LOGGER.info("Spawn dialog packet sent to: " + serverPlayer.getName().getString());
            }
        } else {
            VectisCore.LOGGER.info("Spawn dialog already shown, skipping.");
        }

        // Застосувати ефекти BAD ending при логіні
        if (player.getPersistentData().getBoolean("vectis_core_immortal")) {
            // The arguments are effect, duration, amplifier, ambient and visible; the amplifier
            // counts from zero, so 10 is level 11. A duration of Integer.MAX_VALUE ticks never
            // runs out in practice, and visible=false hides the particles.
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, Integer.MAX_VALUE, 10, true, false));
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 5, true, false));
            player.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.ABSORPTION, Integer.MAX_VALUE, 20, true, false));
            // These are the same effects and flag that BadEndingPacket.applyBadEnding applies,
            // re-added on each login for a player marked immortal.
            player.setInvulnerable(true);
        }

        // Ініціалізуємо дані квестів, щоб вони були готові
        PlayerDataProvider.getQuestData(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        // If no quest data comes back, nothing is saved and the cache is left alone.
        QuestData data = PlayerDataProvider.getQuestData(player);
        if (data != null) {
            // Saving comes before clearCache, so the data is written out before its cached entry
            // is dropped.
            PlayerDataProvider.saveQuestData(player, data);
            PlayerDataProvider.clearCache(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();

        // Дані квестів старого та нового гравця
        QuestData oldData = PlayerDataProvider.getQuestData(original);
        // Data is looked up for both player objects: the old one supplies the values and the new
        // one receives them.
        QuestData newData = PlayerDataProvider.getQuestData(player);

        // Копіюємо тег vectis_core_has_chronicle та прапорець показаного діалогу
        CompoundTag originalData = original.getPersistentData();
        CompoundTag newPersistentData = player.getPersistentData();
        boolean hasChronicle = originalData.getBoolean("vectis_core_has_chronicle");
        // The value is written even when it is false, so the new player's key always matches the
        // old one.
        newPersistentData.putBoolean("vectis_core_has_chronicle", hasChronicle);
        if (hasChronicle) {
            ChronicleHandler.equipChronicle(player);
        }

        boolean spawnDialogShown = originalData.getBoolean("vectis_core_spawn_dialog_shown");
        newPersistentData.putBoolean("vectis_core_spawn_dialog_shown", spawnDialogShown);

        if (oldData != null && newData != null) {
            // Копіюємо прогрес
            newData.getQuestProgress().putAll(oldData.getQuestProgress());
            newData.getCompletedQuests().addAll(oldData.getCompletedQuests());
            newData.setKnowledgeTier(oldData.getKnowledgeTier());
            newData.setCurrentPath(oldData.getCurrentPath());
            newData.setAlignmentPoints(oldData.getAlignmentPoints());
            newData.setPathLocked(oldData.isPathLocked());

            // The merged data is saved under the new player object so it survives later lookups.
            PlayerDataProvider.saveQuestData(player, newData);
        }
    }

    /**
     * Checks the inventory quests on the server once a second, so their completion banner, dialog
     * and arena are sent.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs only on the server, and only when tickCount is a multiple of 20 (0, 20, 40 and so
        // on), which is once a second at the normal 20 ticks per second.
        if (event.getEntity() instanceof ServerPlayer serverPlayer && serverPlayer.tickCount % 20 == 0) {
            QuestManager.checkInventoryForQuest(serverPlayer, PlayerDataProvider.getQuestData(serverPlayer));
        }
    }
}
