/*
 * Checks the boss realm's rules against the overworld. In the overworld, placing, breaking and a
 * NATURAL slime spawn all go through. In the boss realm, placing and breaking are refused and a
 * NATURAL spawn fails the placement check, while a SPAWN_EGG spawn still happens. In creative mode
 * breaking is allowed but placing is still refused.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 21: in the boss realm no placing, no breaking (creative can) and no natural spawns; elsewhere nothing changes. */
class Job21BossRealmRulesTest {
    @TempDir
    Path world;

    @Test
    void bossRealmRefusesBuildingAndNaturalSpawnsOnly() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Rex", "tick 3", "give minecraft:stone 8", "select 0");
            String over = host.run("place 20 64 0", "break 20 64 0", "naturalspawn minecraft:slime 20 64 4 NATURAL");
            // Neither refused nor failed may appear anywhere in the overworld output.
            assertEquals(0, TestHost.count(over, "refused") + TestHost.count(over, "failed"), over);

            host.run("tp vectis_core:boss_realm 0 65 0");
            // The stone is set directly because placing is refused here, so the break attempt has
            // a block to hit.
            host.player().serverLevel().setBlock(new BlockPos(20, 64, 0), Blocks.STONE.defaultBlockState(), 3);
            // The slimes differ only in spawn reason, NATURAL against SPAWN_EGG, so only natural
            // spawning is blocked.
            String out = host.run("place 20 65 0", "break 20 64 0", "naturalspawn minecraft:slime 20 65 4 NATURAL",
                    "naturalspawn minecraft:slime 20 65 5 SPAWN_EGG");
            assertTrue(out.contains("placing minecraft:stone at 20,65,0 was refused"), out);
            assertTrue(out.contains("breaking minecraft:stone at 20,64,0 was refused"), out);
            assertTrue(out.contains("(NATURAL) at 20,65,4 failed the placement check"), out);
            assertTrue(out.contains("spawned minecraft:slime at 20.50,65.00,5.50 in vectis_core:boss_realm"), out);

            // Creative lifts the rule on breaking only.
            out = host.run("gamemode creative", "place 20 65 1", "break 20 64 0");
            assertTrue(out.contains("placing minecraft:stone at 20,65,1 was refused"), out);
            assertTrue(out.contains("broke minecraft:stone at 20,64,0"), out);
        }
    }
}
