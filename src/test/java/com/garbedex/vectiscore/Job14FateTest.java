package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: Fate hovers over its target, attacks on a fixed beat, ignores hazards and sends its killer home. */
class Job14FateTest {
    @TempDir
    Path world;

    @Test
    void fateFightsOnScheduleAndSendsItsKillerToTheOverworld() throws Exception {
        try (TestHost host = new TestHost(world)) {
            host.run("login Fay", "tick 5", "press 256");
            StorySteps.standBesidePillar(host);
            QuestManager.forceCompleteQuest(host.player(), StorySteps.data(host), "oracle_primordial");
            host.run("tick 2", "tp vectis_core:boss_realm 20.5 12.5 0.5", "press 256");
            host.player().setInvulnerable(true);
            FateEntity fate = StorySteps.boss(host, FateEntity.class);

            assertFalse(StorySteps.attacked(host, 24));
            assertEquals((12.5 + 5 - 5.0) * 0.1, fate.getDeltaMovement().y, 1e-9);
            assertTrue(fate.isNoGravity());
            assertTrue(StorySteps.attacked(host, 2));
            host.run("tick 33");
            assertTrue(StorySteps.attacked(host, 2));

            assertFalse(fate.hurt(fate.damageSources().mobAttack(fate), 10));
            host.run("tick 10", "damage vectis_core:fate 10 in_wall", "damage vectis_core:fate 20 drown", "damage vectis_core:fate 30 cramming");
            assertEquals(300, fate.getHealth());
            host.run("tick 10", "damage vectis_core:fate 5");
            assertEquals(295, fate.getHealth());

            host.run("attack vectis_core:fate 1000");
            assertTrue(StorySteps.backOnThePillar(host.player()));
        }
    }
}
