/*
 * Checks that inventory quests are advanced and completed only by the server's once-a-second
 * check. StorySteps.reach puts the player at a quest. Then items are given and the host ticks 20
 * times, and the output is read for the completion packet, reward, chat line and dialog trigger.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: inventory quests progress and complete from the once-a-second check. */
class Job10InventoryQuestsTest {
    @TempDir
    Path world;

    @Test
    void requiredItemsCompleteTheQuestWithRewardBannerAndDialog() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ivy", "tick 5", "press 256");
            StorySteps.reach(host, 0);
            // after a respawn the server's and the book's once-a-second beats differ; only the server completes quests
            String out = host.run("damage me 100", "tick 7", "key C", "give irons_spellbooks:arcane_ingot", "tick 20");
            assertTrue(out.contains("QuestCompletePacket[questTitleKey=chronicle.vectis_core.quest.tutorial.title, isLastQuest=false]"), out);
            assertTrue(out.contains("gave Ivy 1 minecraft:book"));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=tutorial_arcane_ingot]"));
            assertTrue(out.contains("screen opened: DialogScreen"));
            assertTrue(host.frame().contains("text \"The First Ingot\""));
            host.run("press 256");

            // Reaches path 1 with the alchemist and first mithril choices done, so oracle_mithril
            // is the current quest.
            QuestData data = StorySteps.reach(host, 1, "choice_alchemist", "choice_alchemist_oracle", "oracle_alchemist",
                    "choice_mithril", "choice_mithril_oracle");
            // Five mithril ingots meet only part of oracle_mithril, so progress becomes 1 and the
            // quest stays open.
            host.run("give irons_spellbooks:mithril_ingot 5", "tick 20");
            assertEquals(1, data.getProgress("oracle_mithril"));
            assertFalse(data.isQuestCompleted("oracle_mithril"));

            // With the four wizard armour pieces added, the next check completes the quest and
            // sends its chat line, banner packet and dialog.
            out = host.run("give irons_spellbooks:wizard_helmet", "give irons_spellbooks:wizard_chestplate",
                    "give irons_spellbooks:wizard_leggings", "give irons_spellbooks:wizard_boots", "tick 20");
            assertTrue(data.isQuestCompleted("oracle_mithril"));
            assertTrue(out.contains("[chat -> Ivy] Knowledge of Light and Nature magic"), out);
            assertTrue(out.contains("QuestCompletePacket[questTitleKey=chronicle.vectis_core.quest.oracle_mithril.title"));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=oracle_mithril]"));
        }
    }
}
