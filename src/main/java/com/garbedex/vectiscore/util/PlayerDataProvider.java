/*
 * Keeps one QuestData object per player UUID in a static map, backed by an NBT compound under a
 * fixed key in the player's persistent data. getQuestData serves the cached object or loads it,
 * and saveQuestData refreshes both the map and the tag. clearCache writes the cached object back
 * before dropping it. Changes made to a returned object reach the tag only through a save.
 */
package com.garbedex.vectiscore.util;

import com.garbedex.vectiscore.VectisCore;
import com.garbedex.vectiscore.capability.QuestData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class PlayerDataProvider {

    private static final String KEY = "vectis_core_quest_data";
    private static final Map<UUID, QuestData> DATA_CACHE = new HashMap<>();

    public static QuestData getQuestData(Player player) {
        UUID uuid = player.getUUID();

        // A cached object is returned as is and the NBT is not reread, so later edits to the tag
        // are not seen.
        if (DATA_CACHE.containsKey(uuid)) {
            return DATA_CACHE.get(uuid);
        }

        CompoundTag persistentData = player.getPersistentData();

        if (!persistentData.contains(KEY)) {
            VectisCore.LOGGER.info("No quest data found for player, creating new");
            QuestData newData = new QuestData();
            DATA_CACHE.put(uuid, newData);
            // Writes the empty data at once, so the key exists on the next uncached load.
            saveQuestData(player, newData);
            return newData;
        }

        CompoundTag modData = persistentData.getCompound(KEY);

        QuestData data = new QuestData();

        try {
            data.deserializeNBT(player.registryAccess(), modData);
        } catch(Exception e) {
            VectisCore.LOGGER.error("Failed to deserialize quest data", e);
            // Corrupt stored data is discarded: the fresh object is cached, and its save
            // overwrites the old tag.
            QuestData newData = new QuestData();
            DATA_CACHE.put(uuid, newData);
            saveQuestData(player, newData);
            return newData;
        }

        DATA_CACHE.put(uuid, data);
        return data;
    }

    public static void saveQuestData(Player player, QuestData data) {
        UUID uuid = player.getUUID();
        DATA_CACHE.put(uuid, data); // Обновляем кэш

        CompoundTag persistentData = player.getPersistentData();
        CompoundTag modData = data.serializeNBT(player.registryAccess());
        persistentData.put(KEY, modData);
    }

    public static void clearCache(Player player) {
        // Принудительное сохранение перед выгрузкой из кэша
        QuestData data = DATA_CACHE.get(player.getUUID());
        // A player with no cache entry has nothing to save, and the remove below then does
        // nothing.
        if (data != null) {
            saveQuestData(player, data);
        }
        DATA_CACHE.remove(player.getUUID());
        VectisCore.LOGGER.info("Cleared and saved cache for: {}", player.getName().getString());
    }
}
