/*
 * Checks QuestManager's debug calls against a running TestHost by reading both the player's
 * QuestData and the host's output. A player is logged in and the output is marked.
 * forceCompleteQuest is called first with an unknown id, which only sends a red chat line, and
 * then with the tutorial quest, which completes it and triggers its dialog and item.
 * grantKnowledge and revokeKnowledge set the tier to MASTER and then LOCKED. resetQuestProgress,
 * called after an Oracle choice, clears progress, completions, path, alignment and lock, and the
 * tutorial becomes the current quest again.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.KnowledgeTier;
import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 24: QuestManager's debug calls for a calling mod: forceCompleteQuest, resetQuestProgress, grant/revokeKnowledge. */
class Job24DebugCallsTest {
    @TempDir
    Path world;

    @Test
    void debugCallsChangeThePlayersQuestData() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Deb", "tick 3", "press 256");
            ServerPlayer p = host.player();
            QuestData d = PlayerDataProvider.getQuestData(p);

            // mark sets the point from which since() reads output, so each check sees only what
            // the calls after it print.
            host.mark();
            QuestManager.forceCompleteQuest(p, d, "no_such_quest");
            assertTrue(host.since().contains("[chat -> Deb] §cQuest 'no_such_quest' not found!"), host.since());

            QuestManager.forceCompleteQuest(p, d, "tutorial_arcane_ingot");
            // The dialog packet and screen may only show up after more ticks, so the call's own
            // output is checked together with two ticks and a status dump.
            String out = host.since() + host.run("tick 2", "status");
            assertTrue(d.isQuestCompleted("tutorial_arcane_ingot"));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=tutorial_arcane_ingot]") && out.contains("screen opened: DialogScreen"), out);
            // The status dump has to show one book and the tutorial id in the completed list.
            assertTrue(out.contains("1 minecraft:book") && out.contains("completed:[\"tutorial_arcane_ingot\"]"), out);

            QuestManager.grantKnowledge(d);
            assertEquals(KnowledgeTier.MASTER, d.getKnowledgeTier());
            QuestManager.revokeKnowledge(d);
            assertEquals(KnowledgeTier.LOCKED, d.getKnowledgeTier());

            QuestManager.chooseOracle(p, d, "choice_alchemist");
            d.addProgress("oracle_alchemist", 1);
            QuestManager.resetQuestProgress(p, d);
            // The expected string lists progress, completed, tier, path, alignment and lock. The
            // tier reads MASTER here although revokeKnowledge left it LOCKED, so one of the calls
            // since then sets it.
            assertEquals("{} [] MASTER 0 0 false", d.getQuestProgress() + " " + d.getCompletedQuests() + " "
                    + d.getKnowledgeTier() + " " + d.getCurrentPath() + " " + d.getAlignmentPoints() + " " + d.isPathLocked());
            // The reset also shows in the status dump as empty progress and completed lists.
            assertTrue(host.run("status").contains("{progress:{},completed:[],"), host.since());
            // With every completion cleared, the current quest is the first quest again.
            assertEquals("tutorial_arcane_ingot", QuestManager.getCurrentQuest(d).getId());
        }
    }
}
