/*
 * Holds one quest definition, built through the nested Builder and then read through getters. Each
 * quest has a type, translation keys for title, description and hint, and required items with
 * optional NBT values. It also carries separate generic, oracle and skverna item or text rewards,
 * a completion predicate over QuestData, and the ids of linked oracle and skverna quests. Builder
 * defaults fill every field that is not set, so build() can be called after the constructor alone.
 */
package com.garbedex.vectiscore.quest;

import com.garbedex.vectiscore.capability.QuestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public class Quest {

    /**
     * isChoiceQuest tests only CHOICE, so CHOICE_QUEST quests report false there.
     */
    public enum QuestType {
        TUTORIAL,
        CHOICE,
        CHOICE_QUEST,
        ORACLE_PATH,
        SKVERNA_PATH,
        ORACLE_BOSS,
        SKVERNA_BOSS
    }

    private final String id;
    private final String titleKey;
    private final String descriptionKey;
    private final String hintKey;
    private final List<ItemStack> rewards;
    private final List<ItemStack> oracleRewards;
    private final List<ItemStack> skvernaRewards;
    private final String textRewardKey;
    private final boolean isTextReward;
    private final String oracleTextRewardKey;
    private final String skvernaTextRewardKey;
    private final Predicate<QuestData> completionCondition;
    private final QuestType type;
    /**
     * Full item-id-to-count map; requiredItemId and requiredAmount mirror one entry of it for
     * callers that need a single item.
     */
    private final Map<String, Integer> requiredItems;
    private final String linkedOracleQuestId;
    private final String linkedSkvernaQuestId;
    private final String requiredItemId;
    private final int requiredAmount;
    /**
     * Maps an item id to NBT key/value pairs. Filled entry by entry through Builder.requiredNbt.
     */
    private final Map<String, Map<String, Object>> requiredNbt;

    public Map<String, Map<String, Object>> getRequiredNbt() {
        return requiredNbt;
    }

    /**
     * Copies builder references directly, so lists and maps stay whatever kind the builder held,
     * mutable or immutable.
     */
    private Quest(Builder builder) {
        this.id = builder.id;
        this.titleKey = builder.titleKey;
        this.descriptionKey = builder.descriptionKey;
        this.hintKey = builder.hintKey;
        this.rewards = builder.rewards;
        this.oracleRewards = builder.oracleRewards;
        this.skvernaRewards = builder.skvernaRewards;
        this.textRewardKey = builder.textRewardKey;
        this.isTextReward = builder.isTextReward;
        this.oracleTextRewardKey = builder.oracleTextRewardKey;
        this.skvernaTextRewardKey = builder.skvernaTextRewardKey;
        this.completionCondition = builder.completionCondition;
        this.type = builder.type;
        this.requiredItems = builder.requiredItems;
        this.linkedOracleQuestId = builder.linkedOracleQuestId;
        this.linkedSkvernaQuestId = builder.linkedSkvernaQuestId;
        this.requiredItemId = builder.requiredItemId;
        this.requiredAmount = builder.requiredAmount;
        this.requiredNbt = builder.requiredNbt;
    }

    public String getId() { return id; }
    public String getTitleKey() { return titleKey; }
    public String getDescriptionKey() { return descriptionKey; }
    public String getHintKey() { return hintKey; }
    public List<ItemStack> getRewards() { return rewards; }
    public List<ItemStack> getOracleRewards() { return oracleRewards; }
    public List<ItemStack> getSkvernaRewards() { return skvernaRewards; }
    public String getTextRewardKey() { return textRewardKey; }
    public boolean isTextReward() { return isTextReward; }
    public String getOracleTextRewardKey() { return oracleTextRewardKey; }
    /**
     * A null or empty key counts as no reward. Because the builder defaults to "", this is false
     * unless oracleRewardText got a non-empty key.
     */
    public boolean hasOracleTextReward() {
        return oracleTextRewardKey != null && !oracleTextRewardKey.isEmpty();
    }
    public String getSkvernaTextRewardKey() { return skvernaTextRewardKey; }
    public boolean hasSkvernaTextReward() {
        return skvernaTextRewardKey != null && !skvernaTextRewardKey.isEmpty();
    }
    /**
     * Single-reward access returns only the first stack of the list, or ItemStack.EMPTY when the
     * list is empty.
     */
    public ItemStack getReward() { return rewards.isEmpty() ? ItemStack.EMPTY : rewards.get(0); }
    public ItemStack getOracleReward() { return oracleRewards.isEmpty() ? ItemStack.EMPTY : oracleRewards.get(0); }
    public ItemStack getSkvernaReward() { return skvernaRewards.isEmpty() ? ItemStack.EMPTY : skvernaRewards.get(0); }
    public Predicate<QuestData> getCompletionCondition() { return completionCondition; }
    public QuestType getType() { return type; }
    public Map<String, Integer> getRequiredItems() { return requiredItems; }
    public String getLinkedOracleQuestId() { return linkedOracleQuestId; }
    public String getLinkedSkvernaQuestId() { return linkedSkvernaQuestId; }
    public String getRequiredItemId() { return requiredItemId; }
    public int getRequiredAmount() { return requiredAmount; }
    /**
     * Matches only the CHOICE type.
     */
    public boolean isChoiceQuest() { return type == QuestType.CHOICE; }

    public static class Builder {
        private String id;
        private String titleKey;
        private String descriptionKey;
        private String hintKey;
        private List<ItemStack> rewards = new ArrayList<>();
        private List<ItemStack> oracleRewards = new ArrayList<>();
        private List<ItemStack> skvernaRewards = new ArrayList<>();
        private String textRewardKey = "";
        private boolean isTextReward = false;
        private String oracleTextRewardKey = "";
        private String skvernaTextRewardKey = "";
        /**
         * By default the condition rejects all data, so a quest never completes through its
         * predicate unless one is supplied.
         */
        private Predicate<QuestData> completionCondition = data -> false;
        /**
         * Quests built without type() are TUTORIAL quests.
         */
        private QuestType type = QuestType.TUTORIAL;
        private Map<String, Integer> requiredItems = Map.of();
        private String linkedOracleQuestId = "";
        private String linkedSkvernaQuestId = "";
        private String requiredItemId = "";
        /**
         * Stays 1 when no required item is given, while requiredItemId stays "".
         */
        private int requiredAmount = 1;

        public Builder(String id) { this.id = id; }
        public Builder title(String key) { this.titleKey = key; return this; }
        public Builder description(String key) { this.descriptionKey = key; return this; }
        public Builder hint(String key) { this.hintKey = key; return this; }
        private Map<String, Map<String, Object>> requiredNbt = new HashMap<>();

        /**
         * Repeated calls for the same itemId accumulate keys in one inner map, and a repeated
         * nbtKey overwrites the earlier value.
         */
        public Builder requiredNbt(String itemId, String nbtKey, Object value) {
            this.requiredNbt.computeIfAbsent(itemId, k -> new HashMap<>()).put(nbtKey, value);
            return this;
        }

        /**
         * The List overloads copy into a new ArrayList. The varargs and single-stack overloads use
         * List.of, which gives an immutable list and rejects null stacks.
         */
        public Builder rewards(List<ItemStack> stacks) { this.rewards = new ArrayList<>(stacks); return this; }
        public Builder rewards(ItemStack... stacks) { this.rewards = List.of(stacks); return this; }
        public Builder oracleRewards(List<ItemStack> stacks) { this.oracleRewards = new ArrayList<>(stacks); return this; }
        public Builder oracleRewards(ItemStack... stacks) { this.oracleRewards = List.of(stacks); return this; }
        public Builder skvernaRewards(List<ItemStack> stacks) { this.skvernaRewards = new ArrayList<>(stacks); return this; }
        public Builder skvernaRewards(ItemStack... stacks) { this.skvernaRewards = List.of(stacks); return this; }
        public Builder reward(ItemStack stack) { this.rewards = List.of(stack); return this; }
        public Builder oracleReward(ItemStack stack) { this.oracleRewards = List.of(stack); return this; }
        public Builder skvernaReward(ItemStack stack) { this.skvernaRewards = List.of(stack); return this; }
        /**
         * Only the generic text reward sets isTextReward. The oracle and skverna text setters
         * leave that flag untouched.
         */
        public Builder rewardText(String key) { this.textRewardKey = key; this.isTextReward = true; return this; }
        public Builder oracleRewardText(String key) { this.oracleTextRewardKey = key; return this; }
        public Builder skvernaRewardText(String key) { this.skvernaTextRewardKey = key; return this; }
        /**
         * Stores the map as given and copies its first iterated entry into the single-item fields.
         * For example, Map.of("x", 3) yields requiredItemId "x" and requiredAmount 3. With several
         * entries the chosen one depends on the map's iteration order, and an empty map leaves the
         * earlier single-item values in place.
         */
        public Builder requiredItems(Map<String, Integer> items) {
            this.requiredItems = items;
            if (!items.isEmpty()) {
                var entry = items.entrySet().iterator().next();
                this.requiredItemId = entry.getKey();
                this.requiredAmount = entry.getValue();
            }
            return this;
        }
        /**
         * Sets the single-item fields and replaces requiredItems with a one-entry immutable map,
         * dropping any earlier requiredItems call.
         */
        public Builder requiredItem(String id, int amount) {
            this.requiredItemId = id;
            this.requiredAmount = amount;
            this.requiredItems = Map.of(id, amount);
            return this;
        }
        public Builder completionCondition(Predicate<QuestData> condition) { this.completionCondition = condition; return this; }
        public Builder type(QuestType type) { this.type = type; return this; }
        public Builder linkedOracleQuest(String id) { this.linkedOracleQuestId = id; return this; }
        public Builder linkedSkvernaQuest(String id) { this.linkedSkvernaQuestId = id; return this; }

        /**
         * No validation happens here. Unset title, description and hint keys stay null.
         */
        public Quest build() { return new Quest(this); }
    }
}
