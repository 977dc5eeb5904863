/*
 * Mutable per-player quest state: progress counters by quest id, completed quest ids, seen dialog
 * ids, a knowledge tier, a path number, alignment points and a path lock. Getters hand out the
 * live collections, so callers edit them in place. serializeNBT and deserializeNBT convert the
 * whole state to and from one CompoundTag under fixed keys, and loading replaces all current
 * contents.
 */
package com.garbedex.vectiscore.capability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class QuestData {

    private final Map<String, Integer> questProgress = new HashMap<>();
    private final Set<String> completedQuests = new HashSet<>();
    private final Set<String> seenDialogs = new HashSet<>();
    private KnowledgeTier knowledgeTier = KnowledgeTier.LOCKED;
    private int currentPath = 0;
    private int alignmentPoints = 0;
    private boolean pathLocked = false;

    /**
     * These are the values for currentPath; setCurrentPath stores any int, and isOraclePath and
     * isSkvernaPath compare against them.
     */
    public static final int PATH_NEUTRAL = 0;
    public static final int PATH_ORACLE = 1;
    public static final int PATH_SKVERNA = 2;

    // === Геттеры ===
    public Map<String, Integer> getQuestProgress() { return questProgress; }
    public Set<String> getCompletedQuests() { return completedQuests; }
    public Set<String> getSeenDialogs() { return seenDialogs; }
    public KnowledgeTier getKnowledgeTier() { return knowledgeTier; }
    public int getCurrentPath() { return currentPath; }
    public int getAlignmentPoints() { return alignmentPoints; }
    public boolean isPathLocked() { return pathLocked; }

    // === Сеттеры ===
    public void setKnowledgeTier(KnowledgeTier tier) { this.knowledgeTier = tier; }
    public void setCurrentPath(int path) { this.currentPath = path; }
    public void setAlignmentPoints(int points) { this.alignmentPoints = points; }
    public void setPathLocked(boolean locked) { this.pathLocked = locked; }

    public void addSeenDialog(String id) { seenDialogs.add(id); }
    public boolean hasSeenDialog(String id) { return seenDialogs.contains(id); }

    /**
     * Clamps the running total to -100..100, so 95 plus 10 gives 105, which is stored as 100.
     * setAlignmentPoints does not clamp.
     */
    public void addAlignmentPoints(int points) {
        this.alignmentPoints += points;
        if (this.alignmentPoints > 100) this.alignmentPoints = 100;
        if (this.alignmentPoints < -100) this.alignmentPoints = -100;
    }

    public void addProgress(String questId, int amount) {
        // A quest with no entry counts from 0, so addProgress("q", 3) on a fresh object stores 3;
        // negative amounts subtract.
        questProgress.put(questId, questProgress.getOrDefault(questId, 0) + amount);
    }

    public int getProgress(String questId) {
        return questProgress.getOrDefault(questId, 0);
    }

    public void completeQuest(String questId) {
        completedQuests.add(questId);
        // Dropping the counter means getProgress returns 0 for a completed quest.
        questProgress.remove(questId);
    }

    public boolean isOraclePath() { return currentPath == PATH_ORACLE; }
    public boolean isSkvernaPath() { return currentPath == PATH_SKVERNA; }
    public boolean isQuestCompleted(String questId) { return completedQuests.contains(questId); }

    // === СЕРИАЛИЗАЦИЯ ===
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();

        CompoundTag progressTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : questProgress.entrySet()) {
            progressTag.putInt(entry.getKey(), entry.getValue());
        }
        tag.put("progress", progressTag);

        ListTag completedTag = new ListTag();
        for (String id : completedQuests) {
            completedTag.add(StringTag.valueOf(id));
        }
        tag.put("completed", completedTag);

        ListTag seenTag = new ListTag();
        for (String id : seenDialogs) {
            seenTag.add(StringTag.valueOf(id));
        }
        tag.put("seenDialogs", seenTag);

        // The tier is stored by ordinal, so reordering KnowledgeTier changes what saved data loads
        // as.
        tag.putInt("knowledgeTier", knowledgeTier.ordinal());
        tag.putInt("currentPath", currentPath);
        tag.putInt("alignmentPoints", alignmentPoints);
        tag.putBoolean("pathLocked", pathLocked);

        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Clearing first makes loading replace, rather than merge with, whatever this object held.
        questProgress.clear();
        completedQuests.clear();
        seenDialogs.clear();

        // Missing keys read as an empty compound, an empty list, 0 or false, so an empty tag
        // yields LOCKED, PATH_NEUTRAL, 0 points and an unlocked path.
        CompoundTag progressTag = tag.getCompound("progress");
        for (String key : progressTag.getAllKeys()) {
            questProgress.put(key, progressTag.getInt(key));
        }

        // getList with TAG_STRING returns an empty list when the stored list holds another element
        // type, so no completed ids load in that case.
        ListTag completedTag = tag.getList("completed", Tag.TAG_STRING);
        for (int i = 0; i < completedTag.size(); i++) {
            completedQuests.add(completedTag.getString(i));
        }

        // Without a list, no dialogs are restored.
        if (tag.contains("seenDialogs", Tag.TAG_LIST)) {
            ListTag seenTag = tag.getList("seenDialogs", Tag.TAG_STRING);
            for (int i = 0; i < seenTag.size(); i++) {
                seenDialogs.add(seenTag.getString(i));
            }
        }

        knowledgeTier = KnowledgeTier.values()[tag.getInt("knowledgeTier")];
        currentPath = tag.getInt("currentPath");
        alignmentPoints = tag.getInt("alignmentPoints");
        pathLocked = tag.getBoolean("pathLocked");
    }
}
