package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the quests tab shows the current quest, its rewards, requirements and progress. */
class Job09QuestsTabTest {
    @TempDir
    Path world;

    private static void has(String frame, String... parts) {
        for (String s : parts) assertTrue(frame.contains(s), s + " in\n" + frame);
    }

    @Test
    void questsTabShowsTheCurrentQuest() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Fay", "tick 5", "press 256");
            Job05And06AltarTest.takeChronicle(h);
            has(h.run("key C", "screen"), "\"The First Ingot\"", "\"Craft an Arcane\"", "\"inventory.\"", "\"magic.\"",
                    "item minecraft:book at", "\"Required\"", "item irons_spellbooks:arcane_ingot at", "\"0/1\"");
            ServerPlayer p = h.player();
            QuestData d = PlayerDataProvider.getQuestData(p);
            d.addProgress("tutorial_arcane_ingot", 1);
            has(h.frame(), "\"✓\"");
            QuestManager.forceCompleteQuest(p, d, "tutorial_arcane_ingot");
            QuestManager.chooseOracle(p, d, "choice_alchemist");
            QuestManager.forceCompleteQuest(p, d, "oracle_alchemist");
            QuestManager.chooseOracle(p, d, "choice_mithril");
            has(h.run("tick 1", "press 256", "key C", "give irons_spellbooks:mithril_ingot", "tick 20", "screen"),
                    "\"Knowledge of\"", "item irons_spellbooks:wizard_boots at", "\"1/5\"");
            for (String id : QuestManager.getQuestOrder()) d.completeQuest(id);
            has(h.run("click 240 216", "key C", "screen"), "\"All quests completed.\"");
        }
    }
}
