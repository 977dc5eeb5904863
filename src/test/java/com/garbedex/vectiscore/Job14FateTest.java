package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.phys.AABB;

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
            // goals start on every other tick, so each attack falls in a 2-tick window, and meteors land a tick later
            assertTrue(StorySteps.attacked(host, 3));
            host.run("tick 32");
            assertTrue(StorySteps.attacked(host, 3));

            assertFalse(fate.hurt(fate.damageSources().mobAttack(fate), 10));
            host.run("tick 10", "damage vectis_core:fate 10 in_wall", "damage vectis_core:fate 20 drown", "damage vectis_core:fate 30 cramming");
            assertEquals(300, fate.getHealth());
            host.run("tick 10", "damage vectis_core:fate 5");
            assertEquals(295, fate.getHealth());

            host.run("attack vectis_core:fate 1000");
            assertTrue(StorySteps.backOnThePillar(host.player()));

            host.run("summon vectis_core:fate 100 64 100", "summon minecraft:vex 103 69 117", "summon minecraft:vex 107 69 107");
            ServerLevel level = host.server.overworld();
            FateEntity caster = level.getEntitiesOfClass(FateEntity.class, new AABB(99, 63, 99, 101, 65, 101)).get(0);
            // meteors come down on the server thread, at its next tick
            host.mark();
            caster.performMeteorRain();
            Thread.sleep(300);
            assertFalse(host.since().contains("spawned minecraft:fireball"));
            assertTrue(host.run("tick 1").contains("spawned minecraft:fireball"));
            // the laser turns 6 degrees a tick to 48: it hurts the vex its beam passes (45 degrees), not one off it (80 degrees)
            caster.startGroundedLaser();
            host.run("tick 8");
            Vex offBeam = level.getEntitiesOfClass(Vex.class, new AABB(102, 68, 116, 104, 70, 118)).get(0);
            Vex onBeam = level.getEntitiesOfClass(Vex.class, new AABB(106, 68, 106, 108, 70, 108)).get(0);
            assertEquals(offBeam.getMaxHealth(), offBeam.getHealth());
            assertTrue(onBeam.getHealth() < onBeam.getMaxHealth());
        }
    }
}
