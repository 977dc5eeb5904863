/*
 * Holds a fixed quest registry, built once when the class loads, and works out from a player's
 * QuestData which quests are open, which one is current, and what happens when a quest is chosen
 * or finished. getAvailableQuests walks the ordered id list and gates each quest by its type and
 * by completion ids stored in QuestData. getCurrentQuest takes the first result, and
 * checkInventoryForQuest counts matching inventory stacks against that quest's requirements before
 * calling completeQuest. The two forks are resolved through chooseOracle or chooseSkverna, which
 * record decision markers and alignment points and, once both forks are done, lock the player to a
 * path. Completion gives rewards and saves the data; on the server it also prepares boss arenas
 * and sends dialog or completion packets.
 */
package com.garbedex.vectiscore.quest;

import com.garbedex.vectiscore.capability.KnowledgeTier;
import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.client.QuestScreen;
import com.garbedex.vectiscore.item.ModItems;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.network.QuestCompletePacket;
import com.garbedex.vectiscore.util.BossArenaManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * QuestManager - The Chronicle Quest System
 *
 * This manager handles the quest progression tree for The Chronicle mod.
 * It implements:
 * - Quest availability gating (each quest unlocks after its prerequisites)
 * - 2-Choice quest tree (forks: Alchemist And Mithril Ingot)
 * - Oracle/Skverna path locking based on alignment points
 * - Inventory-based progress checking and completion
 *
 * QUEST ORDER:
 *
 * 1. tutorial_arcane_ingot
 * 2. choice_alchemist -> Oracle (20) OR Skverna (-20)
 * 3A. oracle_alchemist -> 10 Divine Pearls, 5 Epic Ink
 * 3B. skverna_alchemist -> 10 Blood Vials, 5 Legendary Ink
 * 4. choice_mithril -> Oracle (40) OR Skverna (-40)
 * 5A. oracle_mithril -> Mithril Ingot + full Wizard set
 * 5B. skverna_pyrium -> Pyrium Ingot + full Wizard set
 * 6. oracle_scroll_forge -> Scroll Forge
 * 7. oracle_primordial -> Primordial Essence + full Priest set (prepares Fate arena)
 * 8. oracle_defeat_fate -> Defeat Fate (prepares Skverna arena)
 * 9. skverna_scroll_forge -> Scroll Forge
 * 10. skverna_defeat_fate -> full Cultist set (prepares Fate arena)
 * 11. skverna_offer_feather -> Give Fate Feather
 */
public class QuestManager {

    // === QUEST REGISTRY ===
    private static final Map<String, Quest> QUESTS = new HashMap<>();
    /**
     * QUESTS is a HashMap and has no order, so this list alone sets the order in which quests are
     * offered and makes "first available" in getCurrentQuest well defined. Both collections are
     * filled only in the static block below and are only read after that.
     */
    private static final List<String> QUEST_ORDER = new ArrayList<>();

    // === STATIC INITIALIZATION ===
    static {
        // =====================================================================
        // STAGE 1: FOUNDATION
        // =====================================================================

        // Quest 1: Tutorial
        registerQuest(new Quest.Builder("tutorial_arcane_ingot")
                .title("chronicle.vectis_core.quest.tutorial.title")
                .description("chronicle.vectis_core.quest.tutorial.desc")
                .hint("chronicle.vectis_core.quest.tutorial.hint")
                .requiredItems(Map.of("irons_spellbooks:arcane_ingot", 1))
                .completionCondition(qd -> qd.getProgress("tutorial_arcane_ingot") >= 1)
                .type(Quest.QuestType.TUTORIAL)
                .reward(new ItemStack(Items.BOOK, 1))
                .build());

        // Quest 2: Choice 1 (Alchemist)
        registerQuest(new Quest.Builder("choice_alchemist")
                .title("chronicle.vectis_core.quest.choice1.title")
                .description("chronicle.vectis_core.quest.choice1.desc")
                .hint("chronicle.vectis_core.quest.choice1.hint")
                .type(Quest.QuestType.CHOICE)
                .linkedOracleQuest("oracle_alchemist")
                .linkedSkvernaQuest("skverna_alchemist")
                .build());

        // =====================================================================
        // STAGE 2: DEEPENING
        // =====================================================================

        // Quest 3A: Oracle Alchemist Path
        registerQuest(new Quest.Builder("oracle_alchemist")
                .title("chronicle.vectis_core.quest.oracle_alchemist.title")
                .description("chronicle.vectis_core.quest.oracle_alchemist.desc")
                .hint("chronicle.vectis_core.quest.oracle_alchemist.hint")
                .requiredItems(Map.of("irons_spellbooks:alchemist_cauldron", 1))
                .completionCondition(qd -> qd.getProgress("oracle_alchemist") >= 1)
                .type(Quest.QuestType.CHOICE_QUEST)
                .rewards(List.of(
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:divine_pearl")), 10),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:epic_ink")), 5)
                ))
                .build());

        // Quest 3B: Skverna Alchemist Path
        registerQuest(new Quest.Builder("skverna_alchemist")
                .title("chronicle.vectis_core.quest.skverna_alchemist.title")
                .description("chronicle.vectis_core.quest.skverna_alchemist.desc")
                .hint("chronicle.vectis_core.quest.skverna_alchemist.hint")
                .requiredItems(Map.of("irons_spellbooks:alchemist_cauldron", 1))
                .completionCondition(qd -> qd.getProgress("skverna_alchemist") >= 1)
                .type(Quest.QuestType.CHOICE_QUEST)
                .rewards(List.of(
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:blood_vial")), 10),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:legendary_ink")), 5)
                ))
                .build());

        // Quest 4: Choice 2 (Mithril vs Pyrium)
        registerQuest(new Quest.Builder("choice_mithril")
                .title("chronicle.vectis_core.quest.choice2.title")
                .description("chronicle.vectis_core.quest.choice2.desc")
                .hint("chronicle.vectis_core.quest.choice2.hint")
                .type(Quest.QuestType.CHOICE)
                .linkedOracleQuest("oracle_mithril")
                .linkedSkvernaQuest("skverna_pyrium")
                .build());

        // =====================================================================
        // STAGE 3: SCHISMS
        // =====================================================================

        // Quest 5A: Oracle Mithril Path
        registerQuest(new Quest.Builder("oracle_mithril")
                .title("chronicle.vectis_core.quest.oracle_mithril.title")
                .description("chronicle.vectis_core.quest.oracle_mithril.desc")
                .hint("chronicle.vectis_core.quest.oracle_mithril.hint")
                .requiredItems(Map.of(
                    "irons_spellbooks:mithril_ingot", 1,
                    "irons_spellbooks:wizard_helmet", 1,
                    "irons_spellbooks:wizard_chestplate", 1,
                    "irons_spellbooks:wizard_leggings", 1,
                    "irons_spellbooks:wizard_boots", 1
                ))
                .completionCondition(qd -> qd.getProgress("oracle_mithril") >= 5) // Check actual inventory items
                .type(Quest.QuestType.CHOICE_QUEST)
                .rewardText("chronicle.vectis_core.quest.reward.knowledge_light_nature")
                .build());

        // Quest 5B: Skverna Pyrium Path
        registerQuest(new Quest.Builder("skverna_pyrium")
                .title("chronicle.vectis_core.quest.skverna_pyrium.title")
                .description("chronicle.vectis_core.quest.skverna_pyrium.desc")
                .hint("chronicle.vectis_core.quest.skverna_pyrium.hint")
                .requiredItems(Map.of(
                    "irons_spellbooks:pyrium_ingot", 1,
                    "irons_spellbooks:wizard_helmet", 1,
                    "irons_spellbooks:wizard_chestplate", 1,
                    "irons_spellbooks:wizard_leggings", 1,
                    "irons_spellbooks:wizard_boots", 1
                ))
                .completionCondition(qd -> qd.getProgress("skverna_pyrium") >= 5) // Check actual inventory items
                .type(Quest.QuestType.CHOICE_QUEST)
                .rewardText("chronicle.vectis_core.quest.reward.knowledge_blood_ender")
                .build());

        // Quest 6: Scroll Forge (Oracle Path)
        registerQuest(new Quest.Builder("oracle_scroll_forge")
                .title("chronicle.vectis_core.quest.oracle_scroll_forge.title")
                .description("chronicle.vectis_core.quest.oracle_scroll_forge.desc")
                .hint("chronicle.vectis_core.quest.oracle_scroll_forge.hint")
                .requiredItems(Map.of("irons_spellbooks:scroll_forge", 1))
                .completionCondition(qd -> qd.getProgress("oracle_scroll_forge") >= 1)
                .type(Quest.QuestType.ORACLE_PATH)
                .reward(createVillageBibleReward())
                .build());

        // Quest 7: Primordial Essence (Give Essence)
        // Requires the Primordial Essence and the full Priest set; completing it prepares the Fate arena
        registerQuest(new Quest.Builder("oracle_primordial")
                .title("chronicle.vectis_core.quest.oracle_primordial.title")
                .description("chronicle.vectis_core.quest.oracle_primordial.desc")
                .hint("chronicle.vectis_core.quest.oracle_primordial.hint")
                .requiredItems(Map.of(
                    "vectis_core:primordial_essence", 1,
                    "irons_spellbooks:priest_helmet", 1,
                    "irons_spellbooks:priest_chestplate", 1,
                    "irons_spellbooks:priest_leggings", 1,
                    "irons_spellbooks:priest_boots", 1
                ))
                .completionCondition(qd -> qd.getProgress("oracle_primordial") >= 5)
                .type(Quest.QuestType.ORACLE_PATH)
                .rewards(List.of(
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:epic_ink")), 10),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:divine_pearl")), 5),
                    new ItemStack(Items.POISONOUS_POTATO, 5),
                    createOracleBloodVial()
                ))
                .build());

        // Quest 8: Defeat The Fate
        registerQuest(new Quest.Builder("oracle_defeat_fate")
                .title("chronicle.vectis_core.quest.oracle_defeat_fate.title")
                .description("chronicle.vectis_core.quest.oracle_defeat_fate.desc")
                .hint("chronicle.vectis_core.quest.oracle_defeat_fate.hint")
                .requiredItems(Map.of("irons_spellbooks:amethyst_rapier", 1))
                .requiredNbt("irons_spellbooks:amethyst_rapier", "oracle_infused", 1)
                .completionCondition(qd -> qd.getProgress("oracle_defeat_fate") >= 1)
                .type(Quest.QuestType.ORACLE_BOSS)
                .rewardText("") // No text reward
                .build());

        // Quest 9A: Scroll Forge (Skverna Path)
        registerQuest(new Quest.Builder("skverna_scroll_forge")
                .title("chronicle.vectis_core.quest.skverna_scroll_forge.title")
                .description("chronicle.vectis_core.quest.skverna_scroll_forge.desc")
                .hint("chronicle.vectis_core.quest.skverna_scroll_forge.hint")
                .requiredItems(Map.of("irons_spellbooks:scroll_forge", 1))
                .completionCondition(qd -> qd.getProgress("skverna_scroll_forge") >= 1)
                .type(Quest.QuestType.SKVERNA_PATH)
                .rewards(List.of(
                    createDragonCodexReward(),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:eldritch_manuscript")), 5),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("irons_spellbooks:betrayer_signet")), 1)
                ))
                .build());

        // Quest 9B: Defeat The Fate (Skverna Path)
        registerQuest(new Quest.Builder("skverna_defeat_fate")
                .title("chronicle.vectis_core.quest.skverna_defeat_fate.title")
                .description("chronicle.vectis_core.quest.skverna_defeat_fate.desc")
                .hint("chronicle.vectis_core.quest.skverna_defeat_fate.hint")
                .requiredItems(Map.of(
                    "irons_spellbooks:cultist_helmet", 1,
                    "irons_spellbooks:cultist_chestplate", 1,
                    "irons_spellbooks:cultist_leggings", 1,
                    "irons_spellbooks:cultist_boots", 1
                ))
                .completionCondition(qd -> qd.getProgress("skverna_defeat_fate") >= 1)
                .type(Quest.QuestType.SKVERNA_BOSS)
                .reward(new ItemStack(Items.FEATHER, 1))
                .build());

        // Quest 10: Offer Fate Feather (Skverna Path Final)
        registerQuest(new Quest.Builder("skverna_offer_feather")
                .title("chronicle.vectis_core.quest.skverna_offer_feather.title")
                .description("chronicle.vectis_core.quest.skverna_offer_feather.desc")
                .hint("chronicle.vectis_core.quest.skverna_offer_feather.hint")
                .requiredItems(Map.of("vectis_core:fate_feather", 1))
                .completionCondition(qd -> qd.getProgress("skverna_offer_feather") >= 5)
                .type(Quest.QuestType.SKVERNA_PATH)
                .rewardText("") // No text reward
                .build());

        // Build quest order
        QUEST_ORDER.add("tutorial_arcane_ingot");
        // The order matters because several quests can be open at once. For example, once the
        // Oracle side is taken at choice_mithril and the path locks, both oracle_mithril and
        // oracle_scroll_forge pass their gates, and oracle_mithril becomes current only because it
        // is listed first.
        QUEST_ORDER.add("choice_alchemist");
        QUEST_ORDER.add("oracle_alchemist");
        QUEST_ORDER.add("skverna_alchemist");
        QUEST_ORDER.add("choice_mithril");
        QUEST_ORDER.add("oracle_mithril");
        QUEST_ORDER.add("skverna_pyrium");
        QUEST_ORDER.add("oracle_scroll_forge");
        QUEST_ORDER.add("oracle_primordial");
        QUEST_ORDER.add("oracle_defeat_fate");
        QUEST_ORDER.add("skverna_scroll_forge");
        QUEST_ORDER.add("skverna_defeat_fate");
        QUEST_ORDER.add("skverna_offer_feather");
    }

    /**
     * Create an Oracle Blood Vial item
     */
    private static ItemStack createOracleBloodVial() {
        // Called once from the static block, so this stack is the single shared template stored in
        // oracle_primordial's reward list; completeQuest hands out copies of it.
        return new ItemStack(ModItems.ORACLE_BLOOD_VIAL.get(), 1);
    }

    /**
     * Create the Village Bible reward (Villager Spell Book with 10 spell slots)
     */
    private static ItemStack createVillageBibleReward() {
        // Builds a template stack that lives in the registry for the life of the class; each
        // player receives a copy, so the custom data written here is carried on every copy handed
        // out.
        ItemStack villageBible = new ItemStack(
            BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "villager_spell_book")), 1
        );

        // Add spell container with 10 slots
        CompoundTag tag = new CompoundTag();
        CompoundTag spellContainerTag = new CompoundTag();

        // Empty spell list
        ListTag spellList = new ListTag();
        // The spell list starts empty, so the book is given with no spells and only the slot
        // capacity set below.
        spellContainerTag.put("data", spellList);

        // Set 10 spell slots
        spellContainerTag.putInt("maxSpells", 10);
        // The capacity and the two flags are plain entries beside the spell list inside the same
        // container tag.
        spellContainerTag.putBoolean("mustEquip", true);
        spellContainerTag.putBoolean("spellWheel", true);

        // The whole container sits under one namespaced key inside the custom-data tag, and
        // anything that reads it must look under that key.
        tag.put("irons_spellbooks:spell_container", spellContainerTag);
        // Setting the component replaces any custom data the freshly created stack might carry, so
        // the stack holds only this tag.
        villageBible.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        return villageBible;
    }

    /**
     * Create the Dragon Codex reward (Dragonskin Spell Book with 12 spell slots)
     */
    private static ItemStack createDragonCodexReward() {
        // Uses the same construction as createVillageBibleReward; only the book item and the
        // 12-slot capacity differ, so a change to the container layout has to be made in both
        // methods.
        ItemStack dragonCodex = new ItemStack(
            BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "dragonskin_spell_book")), 1
        );

        // Add spell container with 12 slots
        CompoundTag tag = new CompoundTag();
        CompoundTag spellContainerTag = new CompoundTag();

        // Empty spell list
        ListTag spellList = new ListTag();
        spellContainerTag.put("data", spellList);

        // Set 12 spell slots
        spellContainerTag.putInt("maxSpells", 12);
        spellContainerTag.putBoolean("mustEquip", true);
        spellContainerTag.putBoolean("spellWheel", true);

        tag.put("irons_spellbooks:spell_container", spellContainerTag);
        dragonCodex.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        return dragonCodex;
    }

    /**
     * Register a quest
     */
    private static void registerQuest(Quest quest) {
        // Keyed by id, so registering the same id again replaces the earlier quest. A registered
        // quest is offered to players only if its id is also added to QUEST_ORDER.
        QUESTS.put(quest.getId(), quest);
    }

    /**
     * Get a quest by ID
     */
    public static Quest getQuest(String id) {
        // Returns null for an id that was never registered.
        return QUESTS.get(id);
    }

    /**
     * Get all quest IDs in order
     */
    public static List<String> getQuestOrder() {
        // Hands out the backing list itself, not a copy, so a caller that modifies it changes the
        // offer order for every player.
        return QUEST_ORDER;
    }

    /**
     * Get available quests for a player (checking multiple paths)
     */
    public static List<Quest> getAvailableQuests(QuestData questData) {
        // A new list is built on every call, in QUEST_ORDER order. Completed quests are dropped
        // first, and then each quest type applies its own prerequisite rule. These rules test
        // completion ids in QuestData, which hold the "_oracle"/"_skverna" decision markers
        // written by chooseOracle and chooseSkverna as well as real quest ids.
        List<Quest> available = new ArrayList<>();
        // 遍历所有 Quest，如果“条件满足”且“未完成”，则加入列表
        for (String id : QUEST_ORDER) {
            // 过滤1：如果已完成，跳过
            if (questData.isQuestCompleted(id)) continue;

            // An id in the order list with no registered quest is skipped instead of causing a
            // failure.
            Quest q = QUESTS.get(id);
            if (q == null) continue;

            // 过滤2：检查前置条件

            switch (q.getType()) {
                // The tutorial has no prerequisite, so it stays available until it is completed.
                case TUTORIAL -> {
                    // 第一个任务，如果没做完，永远显示在最前面
                    available.add(q);
                }
                // Choice quests have no required items. They are finished only through
                // chooseOracle or chooseSkverna; checkInventoryForQuest returns early for this
                // type.
                case CHOICE -> {
                    // 选择任务：前置任务完成后才显示
                    if (id.equals("choice_alchemist")) {
                        if (questData.isQuestCompleted("tutorial_arcane_ingot")) available.add(q);
                    } else if (id.equals("choice_mithril")) {
                        // 必须两个分支其中一个完成了，才算完成了线性依赖
                        boolean choice1FollowUpDone = questData.isQuestCompleted("oracle_alchemist") || questData.isQuestCompleted("skverna_alchemist");

                        // choice_mithril needs the first fork and one of its follow-ups to be
                        // done. For example, picking Oracle at the first fork completes
                        // choice_alchemist and choice_alchemist_oracle, which opens
                        // oracle_alchemist; choice_mithril stays hidden until oracle_alchemist is
                        // also finished.
                        if (questData.isQuestCompleted("choice_alchemist") && choice1FollowUpDone) {
                            available.add(q);
                        }
                    }
                }
                // Follow-ups are gated on the decision marker and not on the choice quest itself,
                // so only the branch the player picked appears. The other branch is never marked
                // completed but also never becomes available.
                case CHOICE_QUEST -> {
                    // 只有选了 Oracle 才能做 Oracle 的后续任务
                    if (id.equals("oracle_alchemist") && questData.isQuestCompleted("choice_alchemist_oracle")) {
                        available.add(q);
                    } else if (id.equals("skverna_alchemist") && questData.isQuestCompleted("choice_alchemist_skverna")) {
                        available.add(q);
                    } else if (id.equals("oracle_mithril") && questData.isQuestCompleted("choice_mithril_oracle")) {
                        available.add(q);
                    } else if (id.equals("skverna_pyrium") && questData.isQuestCompleted("choice_mithril_skverna")) {
                        available.add(q);
                    }
                }
                // Path quests need both the matching path and the lock. A bare continue inside a
                // switch arm skips to the next id of the for loop, so the quest is not added.
                case ORACLE_PATH -> {
                    // Oracle 路线，且必须在选定 Oracle 路线后
                    if (questData.getCurrentPath() == QuestData.PATH_ORACLE && questData.isPathLocked()) {
                        // When the lock was set by checkAndSetPath, choice_mithril is already
                        // complete, so this test passes as soon as the second choice is made, even
                        // before oracle_mithril itself is finished.
                        boolean choice2Done = questData.isQuestCompleted("oracle_mithril") || questData.isQuestCompleted("skverna_pyrium") || questData.isQuestCompleted("choice_mithril");
                        // Scroll Forge 需要第二次选择已完成
                        if (id.equals("oracle_scroll_forge") && !choice2Done) continue;

                        // oracle_primordial 需要先完成 oracle_scroll_forge
                        if (id.equals("oracle_primordial") && !questData.isQuestCompleted("oracle_scroll_forge")) continue;

                        // Reached by oracle_scroll_forge once the second fork is done, and by
                        // oracle_primordial only after oracle_scroll_forge is complete.
                        available.add(q);
                    }
                }
                case ORACLE_BOSS -> {
                    // Boss quests use the same path gate, but checkInventoryForQuest never
                    // completes them, so a boss quest that is current stays current for as long as
                    // it remains uncompleted.
                    if (questData.getCurrentPath() == QuestData.PATH_ORACLE && questData.isPathLocked()) {
                    	// 必须完成 primordial 才能做 defeat_fate
                        if (id.equals("oracle_defeat_fate") && !questData.isQuestCompleted("oracle_primordial")) continue;
                        // oracle_defeat_scourge 需要先完成 defeat_fate
                        if (id.equals("oracle_defeat_scourge") && !questData.isQuestCompleted("oracle_defeat_fate")) continue;
                        available.add(q);
                    }
                }
                // Mirrors the Oracle branch for the Skverna path: skverna_scroll_forge waits on
                // the second fork, and skverna_offer_feather waits on skverna_defeat_fate.
                case SKVERNA_PATH -> {
                    // Skverna 路线判断
                    if (questData.getCurrentPath() == QuestData.PATH_SKVERNA && questData.isPathLocked()) {
                        boolean choice2Done = questData.isQuestCompleted("oracle_mithril") || questData.isQuestCompleted("skverna_pyrium") || questData.isQuestCompleted("choice_mithril");
                        if (id.equals("skverna_scroll_forge") && !choice2Done) continue;
                        if (id.equals("skverna_offer_feather") && !questData.isQuestCompleted("skverna_defeat_fate")) continue;
                        available.add(q);
                    }
                }
                case SKVERNA_BOSS -> {
                    // skverna_defeat_fate opens once skverna_scroll_forge is complete.
                    // checkInventoryForQuest can raise its progress from the Cultist pieces it
                    // finds but does not complete it, because of its boss type.
                    if (questData.getCurrentPath() == QuestData.PATH_SKVERNA && questData.isPathLocked()) {
                        // 必须完成 skverna_scroll_forge 才能做 skverna_defeat_fate
                        if (id.equals("skverna_defeat_fate") && !questData.isQuestCompleted("skverna_scroll_forge")) continue;
                        available.add(q);
                    }
                }
            }
        }

        // Empty when every quest is complete or none passes its gate; getCurrentQuest turns an
        // empty list into null.
        return available;
    }

    /**
     * Get the current quest for a player (first uncompleted in available list)
     */
    public static Quest getCurrentQuest(QuestData questData) {
        // Only this first available quest is checked against the inventory, even when later ones
        // in the list are open too.
        List<Quest> available = getAvailableQuests(questData);
        return available.isEmpty() ? null : available.get(0);
    }

    /**
     * Handle Oracle choice (for first two choice quests)
     * Also completes the choice decision quest
     */
    public static void chooseOracle(Player player, QuestData questData, String choiceQuestId) {
        // The second fork weighs twice as much as the first: +40 for choice_mithril and +20 for
        // any other id. chooseSkverna applies the same amounts with a negative sign.
        int points = choiceQuestId.equals("choice_mithril") ? 40 : 20;
        questData.addAlignmentPoints(points);

        // 1. 完成选择任务本身 (Choice)
        questData.completeQuest(choiceQuestId);

        // 2. 完成路线选择标记 (Decision)
        String decisionId = choiceQuestId + "_oracle";
        // The decision marker, for example "choice_alchemist_oracle", is not a registered quest.
        // It is stored so that getAvailableQuests can open the matching follow-up, and so that the
        // second fork's dialog id can tell which side was taken first.
        questData.completeQuest(decisionId);

        // Save
        PlayerDataProvider.saveQuestData(player, questData);

        // 3. 检查路线锁定
        checkAndSetPath(player, questData);

        // Trigger dialog for the choice decision - server side only
        if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            // The data changes above run on whichever side calls this method; only a server player
            // is sent the dialog packet.
            String packetId;
            if (choiceQuestId.equals("choice_mithril")) {
                // Check which side was chosen in choice_alchemist
                boolean choice1WasOracle = questData.isQuestCompleted("choice_alchemist_oracle");
                // For the second fork the dialog id encodes both decisions, first side then
                // second. For example, Skverna then Oracle gives "choice_mithril_skverna_oracle".
                // A missing first-fork Oracle marker is read as Skverna.
                packetId = choice1WasOracle ? "choice_mithril_oracle_oracle" : "choice_mithril_skverna_oracle";
            } else {
                packetId = "choice_alchemist_oracle";
            }
            // Sent only to the player who made the choice.
            PacketDistributor.sendToPlayer(serverPlayer, new DialogTriggerPacket(packetId));
        }
    }

    /**
     * Handle Skverna choice (for first two choice quests)
     * Also completes the choice decision quest
     */
    public static void chooseSkverna(Player player, QuestData questData, String choiceQuestId) {
        // Works the same way as chooseOracle, with negated points and "_skverna" markers. Starting
        // from zero, Oracle at the first fork (+20) followed by Skverna at the second (−40) leaves
        // −20, which checkAndSetPath turns into the Skverna path.
        int points = choiceQuestId.equals("choice_mithril") ? -40 : -20;
        questData.addAlignmentPoints(points);

        // 1. 完成选择任务本身 (Choice)
        questData.completeQuest(choiceQuestId);

        // 2. 完成路线选择标记 (Decision)
        String decisionId = choiceQuestId + "_skverna";
        questData.completeQuest(decisionId);

        // Save
        PlayerDataProvider.saveQuestData(player, questData);

        // 3. 检查路线锁定
        checkAndSetPath(player, questData);

        // Trigger dialog for the choice decision - server side only
        if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            String packetId;
            if (choiceQuestId.equals("choice_mithril")) {
                // Check which side was chosen in choice_alchemist
                boolean choice1WasOracle = questData.isQuestCompleted("choice_alchemist_oracle");
                // Oracle at the first fork followed by Skverna here gives
                // "choice_mithril_oracle_skverna"; without the first-fork Oracle marker the id
                // starts with the Skverna side.
                packetId = choice1WasOracle ? "choice_mithril_oracle_skverna" : "choice_mithril_skverna_skverna";
            } else {
                packetId = "choice_alchemist_skverna";
            }
            PacketDistributor.sendToPlayer(serverPlayer, new DialogTriggerPacket(packetId));
        }
    }

    /**
     * Check point and lock the path if first 2 choices are done
     */
    private static void checkAndSetPath(Player player, QuestData questData) {
        // Does nothing until both forks are complete, so the call made after the first fork
        // changes nothing. Starting from zero points, the totals are ±20 then ±40, so the second
        // choice decides the sign. For example, Skverna (−20) then Oracle (+40) totals +20 and
        // gives the Oracle path.
        if (questData.isQuestCompleted("choice_alchemist") && questData.isQuestCompleted("choice_mithril")) {
            // 根据分数判断路线 (非负分 Oracle, 负分 Skverna)
            questData.setCurrentPath(questData.getAlignmentPoints() >= 0 ? QuestData.PATH_ORACLE : QuestData.PATH_SKVERNA);
            // The lock is what the path-typed gates in getAvailableQuests require in addition to
            // the path value; without it no path quest is offered.
            questData.setPathLocked(true);

            // Save
            PlayerDataProvider.saveQuestData(player, questData);
        }
    }

    /**
     * 完成任务逻辑 (Completion Logic)
     * 1. 发物品/文本奖励
     * 2. 更新数据 (QuestData)
     * 3. 准备 Boss 竞技场
     * 4. 触发对话 (DialogTriggerPacket)
     */
    public static void completeQuest(Player player, QuestData data, String questId) {
        // An unregistered id does nothing here: no reward, no data change and no packet.
        Quest quest = QUESTS.get(questId);
        if (quest == null) return;

        // Give rewards
        if (quest.isTextReward()) {
            // A text-reward quest shows a translated message instead of items; passing false sends
            // it to chat rather than to the action bar.
            player.displayClientMessage(Component.translatable(quest.getTextRewardKey()), false);
        } else {
            List<ItemStack> rewards = quest.getRewards();
            if (rewards != null && !rewards.isEmpty()) {
                // Each reward stack is a template shared by all players. A copy is given so the
                // template stays intact, and giveItemToPlayer drops on the ground whatever does
                // not fit in the inventory.
                for (ItemStack rewardStack : rewards) {
                    // Null or empty entries are skipped, so a reward that resolved to nothing
                    // gives no item.
                    if (rewardStack == null || rewardStack.isEmpty()) {
                        continue;
                    }
                    // Give each reward item stack
                    ItemHandlerHelper.giveItemToPlayer(player, rewardStack.copy());
                }
            }
        }

        // 完成任务 (Data Update)
        // Data operation - do on both client and server
        data.completeQuest(questId);
        // The completion is recorded and saved on both client and server, so the local QuestData
        // matches even where no packets are sent.
        PlayerDataProvider.saveQuestData(player, data);

        if (questId.equals("tutorial_arcane_ingot")) {
            PlayerDataProvider.saveQuestData(player, data);
        }

        // Server-side only effects
        if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            // 与 Boss Arena 的状态同步 (Arena Logic)
            if (questId.equals("oracle_primordial")) {
                // 玩家给了精华 -> 准备 Fate 竞技场
                BossArenaManager.prepareFateArena(serverPlayer, serverPlayer.serverLevel());
            } else if (questId.equals("skverna_defeat_fate")) {
                // Skverna 路线: 准备 Fate 竞技场
                BossArenaManager.prepareFateArena(serverPlayer, serverPlayer.serverLevel());
            } else if (questId.equals("oracle_defeat_fate")) {
                // Arena setup follows the path order: oracle_primordial and skverna_defeat_fate
                // both ready the Fate arena for their path, and finishing the Oracle Fate quest
                // then readies the Skverna arena.
                BossArenaManager.prepareSkvernaArena(serverPlayer, serverPlayer.serverLevel());
            }

            // 触发对话
            PacketDistributor.sendToPlayer(serverPlayer, new DialogTriggerPacket(questId));
        }
    }

    /**
     * Check the player's inventory for the current quest's required items,
     * update progress and complete the quest once all are present.
     */
    public static void checkInventoryForQuest(Player player, QuestData data) {
        // 1. 获取当前应该做的任务
        Quest currentQuest = getCurrentQuest(data);
        // Nothing is available, for example when every quest is complete or the player is between
        // gates.
        if (currentQuest == null) return;
        // A guard in case the current quest is already marked complete; getAvailableQuests
        // normally filters completed quests out.
        if (data.isQuestCompleted(currentQuest.getId())) return;

        // 2. 选择任务不通过物品完成
        if (currentQuest.getType() == Quest.QuestType.CHOICE) return;

        // 3. 检查背包（单次任务逻辑）
        Map<String, Integer> reqs = currentQuest.getRequiredItems();
        // Quests without item requirements cannot be advanced by items.
        if (reqs == null || reqs.isEmpty()) return;

        // totalFound caps each requirement at its own amount, so a surplus of one item cannot make
        // up for another missing item. totalReq is the sum of all amounts.
        int totalFound = 0;
        int totalReq = 0;
        
        for (Map.Entry<String, Integer> entry : reqs.entrySet()) {
            String reqItemId = entry.getKey();
            int reqAmount = entry.getValue();
            // The amount is added to totalReq before the essence skip below. The essence therefore
            // still counts toward the target even though it is never looked for in the inventory;
            // the persistent flag further down supplies that point.
            totalReq += reqAmount;
            
            // 精华不查背包，靠剧情流转
            if (reqItemId.equals("vectis_core:primordial_essence")) {
                continue; 
            }

            // getInventory().items is the main inventory list, and armor and offhand are kept in
            // separate lists. Worn pieces of a required set are therefore not counted; they must
            // be carried.
            int foundInStack = 0;

            // 遍历背包寻找匹配
            for (ItemStack stack : player.getInventory().items) {
                if (stack.isEmpty()) continue;

                // Stacks are matched by their registry id string, such as
                // "irons_spellbooks:mithril_ingot", against the requirement key.
                String stackId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                
                // The NBT test is applied per stack. For oracle_defeat_fate only amethyst rapiers
                // whose custom data has oracle_infused equal to 1 are counted.
                if (stackId.equals(reqItemId) && meetsNbtRequirements(currentQuest, stack)) {
                    foundInStack += stack.getCount();
                }
            }
            // Example for oracle_mithril: carrying three mithril ingots, the helmet and the
            // chestplate gives 1+1+1+0+0 = 3 out of a total of 5.
            totalFound += Math.min(foundInStack, reqAmount);
        }
        
        // 确认玩家是否已经交出了精华
        int essenceBonus = 0;
        if (currentQuest.getId().equals("oracle_primordial")) {
            // The flag is read from the player's persistent entity data; a missing key reads as
            // false, so no bonus is added.
            if (player.getPersistentData().getBoolean("vectis_core_offered_essence")) {
                essenceBonus = 1; 
            }
        }
        
        // The bonus can only be non-zero for oracle_primordial, where it stands in for the skipped
        // essence requirement; carrying all four Priest pieces and having the flag set gives 4+1 =
        // 5.
        totalFound += essenceBonus;
        
        // 更新进度
        int currentProgress = data.getProgress(currentQuest.getId());
        // Progress only ever rises, because addProgress adds the difference and brings stored
        // progress up to totalFound. For example, stored 3 and found 4 adds 1. If found later
        // drops to 2, nothing changes, so items dropped after being counted still count.
        if (totalFound > currentProgress) {
            data.addProgress(currentQuest.getId(), totalFound - currentProgress);
            // Save immediately
            PlayerDataProvider.saveQuestData(player, data);
        }
        
        // 判定完成
        if (data.getProgress(currentQuest.getId()) >= totalReq) {
            // Boss quests are not completed here
            boolean isBossQuest = (currentQuest.getType() == Quest.QuestType.ORACLE_BOSS || 
                                 currentQuest.getType() == Quest.QuestType.SKVERNA_BOSS);
            
            // Completion compares progress with the summed amounts and not with the quest's
            // completionCondition; for example, skverna_offer_feather completes at progress 1.
            // Boss quests still have their progress updated above but are not completed here.
            if (!isBossQuest) {
                // Send completion notification packet - server side only
                if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
                    // The client receives the translation key and resolves the title itself.
                    String questTitleKey = currentQuest.getTitleKey();
                    // Mark as last quest for special completion screen
                    boolean isLastQuest = currentQuest.getId().equals("oracle_defeat_scourge") ||
                                         currentQuest.getId().equals("skverna_offer_feather");
                    // Sent before completeQuest runs, so the client gets this packet before the
                    // dialog packet that completeQuest sends.
                    PacketDistributor.sendToPlayer(serverPlayer, new QuestCompletePacket(questTitleKey, isLastQuest));
                }

                // Finally complete the quest (updates data + gives rewards)
                completeQuest(player, data, currentQuest.getId());
            }
        }
    }

    /**
     * Check if an ItemStack meets the NBT requirements for a quest
     */
    private static boolean meetsNbtRequirements(Quest quest, ItemStack stack) {
        // Requirements are keyed first by item id and then by NBT key; a quest without any accepts
        // every stack.
        Map<String, Map<String, Object>> nbtRequirements = quest.getRequiredNbt();
        if (nbtRequirements == null || nbtRequirements.isEmpty()) {
            return true; // No NBT requirements, any item matches
        }

        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // Items that have no entry of their own pass, so only the listed item ids are filtered.
        Map<String, Object> specificReqs = nbtRequirements.get(itemId);
        if (specificReqs == null) {
            return true; // No specific requirements for this item
        }

        // 获取物品的 NBT (使用 DataComponents)
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        // get returns null when the stack has no custom-data component, so any NBT requirement on
        // such a stack fails.
        if (customData == null) {
            return false; // 有NBT要求但物品没有NBT数据
        }

        // 转换为 CompoundTag 并检查每个要求
        CompoundTag nbt = customData.copyTag();
        // Every listed key must match; the first mismatch returns false.
        for (Map.Entry<String, Object> req : specificReqs.entrySet()) {
            String key = req.getKey();
            Object expectedValue = req.getValue();

            // Presence is checked first because getInt, getBoolean and getString return 0, false
            // or "" for missing keys, and those defaults could otherwise match an expected value.
            if (!nbt.contains(key)) {
                return false; // 缺少必需的NBT键
            }

            // 简单的类型检查和值比较
            if (expectedValue instanceof Integer) {
                if (nbt.getInt(key) != (Integer) expectedValue) return false;
            } else if (expectedValue instanceof Boolean) {
                if (nbt.getBoolean(key) != (Boolean) expectedValue) return false;
            } else if (expectedValue instanceof String) {
                if (!nbt.getString(key).equals(expectedValue)) return false;
            }
        }

        return true; // 所有NBT要求都满足
    }

    /**
     * Force complete a quest (for debugging/cheating)
     */
    public static void forceCompleteQuest(Player player, QuestData questData, String questId) {
        // An unknown id is reported to the player in red chat text and nothing else happens.
        Quest quest = QUESTS.get(questId);
        if (quest == null) {
            player.displayClientMessage(Component.literal("§cQuest '" + questId + "' not found!"), false);
            return;
        }

        // Auto-fill progress for collection quests
        Map<String, Integer> reqs = quest.getRequiredItems();
        // For item quests the sum of required amounts is added on top of any progress already
        // stored. For example, forcing oracle_mithril from 3 adds 5, giving 8.
        if (reqs != null && !reqs.isEmpty()) {
            int totalReq = 0;
            for (int req : reqs.values()) totalReq += req;
            // completeQuest does not check progress, so this fill only affects what progress
            // readers see; completion happens either way.
            questData.addProgress(questId, totalReq); // Fill it up to trigger completion
        } else {
            // Standard quest
            questData.addProgress(questId, 1);
        }

        // Complete quest
        completeQuest(player, questData, questId);

        // Refresh QuestScreen if it's open
        QuestScreen.refreshCurrentScreen();
    }

    /**
     * Reset quest progress (for debugging)
     */
    public static void resetQuestProgress(Player player, QuestData questData) {
        // Both collections are cleared in place, which removes real quest ids and decision markers
        // alike.
        questData.getQuestProgress().clear();
        questData.getCompletedQuests().clear();
        // 重置知识等级为 MASTER
        questData.setKnowledgeTier(KnowledgeTier.MASTER);
        // Neutral, unlocked and at zero points, so path quests stay hidden until both forks are
        // chosen again and checkAndSetPath recomputes the path from fresh points.
        questData.setCurrentPath(QuestData.PATH_NEUTRAL);
        questData.setPathLocked(false);
        questData.setAlignmentPoints(0);
        // Save after reset
        PlayerDataProvider.saveQuestData(player, questData);
        // Refresh QuestScreen if it's open
        QuestScreen.refreshCurrentScreen();
    }

    /**
     * Grant knowledge directly (for debugging)
     */
    public static void grantKnowledge(QuestData questData) {
        // Sets the tier without saving; persisting it is left to the caller.
        questData.setKnowledgeTier(KnowledgeTier.MASTER);
    }

    /**
     * Revoke knowledge (for debugging)
     */
    public static void revokeKnowledge(QuestData questData) {
        // Like grantKnowledge, this changes only the in-memory QuestData and does not save.
        questData.setKnowledgeTier(KnowledgeTier.LOCKED);
    }
}
