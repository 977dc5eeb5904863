/*
 * Tests the Skverna fight through arena, which brings a named player to the fight already started.
 * One test checks Floor is Lava damages the player only without a block underfoot, and that only
 * the infused rapier hurts the boss. It then checks that attacks come on a fixed beat, and that
 * the killing blow sends the player back to the pillar with the oracle_skverna_defeated dialog.
 * The other checks that wall, drowning and cramming damage leave the boss at full health.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.entity.boss.SkvernaEntity;
import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 16: Skverna attacks on a fixed beat, only the infused rapier hurts it, its killer goes home. */
class Job16SkvernaTest {
    @TempDir
    Path world;

    /**
     * Forcing oracle_defeat_fate complete starts the Skverna fight; the teleport puts the player 3
     * blocks from the boss realm origin, and the spawned boss is returned.
     */
    private SkvernaEntity arena(TestHost host, String name) {
        host.run("login " + name, "tick 5", "press 256");
        StorySteps.standBesidePillar(host);
        QuestManager.forceCompleteQuest(host.player(), StorySteps.reach(host, 1), "oracle_defeat_fate");
        host.run("tick 2", "tp vectis_core:boss_realm 3.5 2.5 0.5");
        return StorySteps.boss(host, SkvernaEntity.class);
    }

    @Test
    void skvernaFightsOnScheduleAndOnlyTheInfusedRapierHurtsIt() throws Exception {
        try (TestHost host = new TestHost(world)) {
            SkvernaEntity skverna = arena(host, "Sol");
            // The player stands at 3.5,2.5,0.5, so the block under the feet is 3,1,0. With
            // obsidian there, 20 ticks bring no lava damage; once it is air the player takes 4.0
            // lava damage.
            BlockPos below = new BlockPos(3, 1, 0);
            skverna.setTarget(host.player());
            host.player().level().setBlock(below, Blocks.OBSIDIAN.defaultBlockState(), 3);
            skverna.performFloorIsLava();
            assertFalse(host.run("tick 20").contains("(lava)"));
            host.player().level().setBlock(below, Blocks.AIR.defaultBlockState(), 3);
            assertTrue(host.run("tick 20").contains("damage: minecraft:player took 4.0 (lava)"));

            // Slot 0 holds the plain rapier and slot 1 the infused one, as the results show: 5
            // damage from slot 0 is refused, and from slot 1 it takes 400 down to 395.
            host.run("give irons_spellbooks:amethyst_rapier", "give irons_spellbooks:amethyst_rapier 1 oracle_infused=1", "select 0");
            assertTrue(host.run("attack vectis_core:skverna 5").contains("no damage"));
            host.run("select 1", "attack vectis_core:skverna 5");
            assertEquals(395, skverna.getHealth());

            // Invulnerability keeps the player alive while the schedule is measured.
            host.player().setInvulnerable(true);
            host.run("press 256");
            // No attack in 49 ticks, then one in the next 2; after 78 more ticks another falls in
            // a 2-tick window, so the second window opens 80 ticks (2 + 78) after the first.
            assertFalse(StorySteps.attacked(host, 49));
            // goals start on every other tick, so each attack falls in a 2-tick window
            assertTrue(StorySteps.attacked(host, 2));
            host.run("tick 78");
            assertTrue(StorySteps.attacked(host, 2));

            // 1000 exceeds the remaining 395 health, so this hit kills Skverna.
            String out = host.run("attack vectis_core:skverna 1000");
            assertTrue(StorySteps.backOnThePillar(host.player()));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=oracle_skverna_defeated]"));
            assertTrue(host.run("tick 2").contains("screen opened: DialogScreen"));
        }
    }
    @Test
    void hazardsNeverHurtSkverna() {
        try (TestHost host = new TestHost(world)) {
            SkvernaEntity skverna = arena(host, "Haz");
            host.run("damage vectis_core:skverna 10 in_wall", "damage vectis_core:skverna 20 drown", "damage vectis_core:skverna 30 cramming");
            // 400 is full health, matching the 395 left after a single 5 hit in the other test.
            assertEquals(400, skverna.getHealth());
        }
    }
}
