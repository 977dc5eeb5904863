/*
 * Checks the two story choices through clicks on the quest book. The first choice sends the choice
 * packet, opens a dialog, sets alignment to 20 and moves on to oracle_alchemist with the path
 * still open. The second choice, made after oracle_alchemist is done, sets alignment to -20, locks
 * path 2 and makes skverna_pyrium current.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the two choices set alignment, open a branch and lock the path the second one decides. */
class Job11ChoicesTest {
    @TempDir
    Path world;

    @Test
    void choicesShowBothPathsAndTheSecondDecides() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Cal", "tick 5", "press 256");
            // With only the tutorial quest done, the first choice is current, and the page draws
            // both paths' required items and two Choose buttons.
            QuestData data = StorySteps.reach(host, 0, "tutorial_arcane_ingot");
            String page = host.run("key C", "screen");
            for (String item : new String[]{"divine_pearl", "epic_ink", "blood_vial", "legendary_ink"}) {
                assertTrue(page.contains("item irons_spellbooks:" + item), page);
            }
            assertEquals(2, TestHost.count(page, "text \"Choose\""));

            // 130,186 is not on a Choose button, so no choice packet is sent.
            assertFalse(host.run("click 130 186").contains("ServerboundChoicePacket"));
            // on the dialogs tab no choice is drawn, so the same spot as Choose picks nothing
            assertFalse(host.run("click 170 80", "click 169 217", "click 130 80").contains("ServerboundChoicePacket"));
            // Back on the tab opened at 130,80, the same spot hits a Choose button. The screen
            // closes and the oracle side is sent.
            String out = host.run("click 169 217");
            assertNull(Minecraft.getInstance().screen);
            assertTrue(out.contains("ServerboundChoicePacket[questId=choice_alchemist, isOracle=true]"));
            out = host.run("tick 2");
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=choice_alchemist_oracle]"));
            assertTrue(out.contains("screen opened: DialogScreen"));
            // The oracle side of the first choice gives 20 alignment points but does not lock the
            // path.
            assertEquals(20, data.getAlignmentPoints());
            assertEquals("oracle_alchemist", QuestManager.getCurrentQuest(data).getId());
            assertFalse(data.isPathLocked());

            data.completeQuest("oracle_alchemist");
            page = host.run("press 256", "key C", "screen");
            assertTrue(page.contains("Knowledge of Light") && page.contains("Knowledge of Blood"), page);
            // This click picks the Blood side of the second choice. The dialog id and path 2 below
            // confirm it.
            host.run("click 260 190");
            assertNull(Minecraft.getInstance().screen);
            out = host.run("tick 2");
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=choice_mithril_oracle_skverna]"), out);
            // Alignment goes from 20 to -20, and this second choice locks the path.
            assertEquals(-20, data.getAlignmentPoints());
            assertTrue(data.isPathLocked());
            assertEquals(2, data.getCurrentPath());
            assertEquals("skverna_pyrium", QuestManager.getCurrentQuest(data).getId());
        }
    }
}
