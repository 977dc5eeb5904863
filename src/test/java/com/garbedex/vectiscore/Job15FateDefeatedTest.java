/*
 * Two players kill Fate in turn. Fen kills it and logs out at once; Gus then reaches
 * oracle_primordial and kills it too. The kill drops a fate_feather at the boss spawn point. After
 * the 30 s delay Gus receives a feather and the oracle_fate_defeated dialog opens. The whole log,
 * TestHost.all, never shows Fen being given a feather or having one dropped.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 15: Fate drops its feather; 30 s later the killer without one gets one and the path's dialog, a logged-out killer neither. */
class Job15FateDefeatedTest {
    @TempDir
    Path world;

    @Test
    void killerGetsTheFeatherAndDialogThirtySecondsLater() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Fen", "tick 5", "press 256");
            QuestManager.forceCompleteQuest(host.player(), StorySteps.reach(host, 1), "oracle_primordial");
            // Fen logs out straight after the kill, so the delayed reward later finds its killer
            // offline.
            host.run("tick 2", "press 256", "attack vectis_core:fate 1000", "logout", "login Gus", "tick 5", "press 256");
            QuestManager.forceCompleteQuest(host.player(), StorySteps.reach(host, 1), "oracle_primordial");
            host.run("tick 2", "press 256");
            String out = host.run("attack vectis_core:fate 1000");
            assertTrue(out.contains("spawned minecraft:item at 0.50,5.00,0.50 [1 vectis_core:fate_feather] in vectis_core:boss_realm"), out);
            // Waiting 28 and then 3 brackets the delay: nothing names the feather by 28, and the
            // gift appears by 31.
            assertFalse(host.run("wait 28").contains("fate_feather"));
            out = host.run("wait 3");
            assertTrue(out.contains("gave Gus 1 vectis_core:fate_feather"), out);
            assertFalse(TestHost.all().contains("Fen 1 vectis_core:fate_feather") || TestHost.all().contains("to Fen dropped"));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=oracle_fate_defeated]"));
            assertTrue(out.contains("screen opened: DialogScreen"));
        }
    }
}
