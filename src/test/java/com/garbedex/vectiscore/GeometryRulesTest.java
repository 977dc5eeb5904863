/*
 * Checks where the spawn structure goes when the world spawn is not at the origin, and where the
 * boss arenas are placed. The first test raises the ground in some sampled columns. It then reads
 * the moved spawn and the player's position, and tries edits just inside and just outside the
 * protected box. The second test captures the host output after a mark to read where each arena
 * template, the player and the boss end up.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.util.BossArenaManager;
import java.nio.file.Path;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4, 12, 13: spawn-structure bounds from the world spawn and ground level; arena template and spawn points. */
class GeometryRulesTest {
    @TempDir
    Path world;

    @Test
    void spawnStructureSitsOnTheMedianGroundAroundTheWorldSpawn() {
        try (TestHost host = new TestHost(world)) {
            ServerLevel level = host.server.overworld();
            level.setDefaultSpawnPos(new BlockPos(100, 64, 200), 0);
            // Five of the nine sampled columns (x 90/100/110, z 168/200/232) get a block at y=70: median ground 71.
            int[][] raised = {{90, 168}, {90, 200}, {100, 232}, {110, 168}, {110, 232}};
            for (int[] c : raised) level.setBlock(new BlockPos(c[0], 70, c[1]), Blocks.STONE.defaultBlockState(), 3);
            host.run("login Geo", "tick 3", "press 256");
            // Ground 71 plus one gives y 72. The spawn moves 16 blocks along z, so 200 becomes
            // 216, while x stays at 100.
            assertEquals(new BlockPos(100, 72, 216), level.getSharedSpawnPos());
            ServerPlayer p = host.player();
            assertEquals("100.5 72.0 216.5", p.getX() + " " + p.getY() + " " + p.getZ());

            // These are the corners of the box. x runs 90..110, y 71..110 (40 layers up from the
            // ground) and z 168..232.
            String inside = host.run("break 90 71 168", "break 110 110 232", "break 90 110 232", "break 110 71 168");
            assertEquals(4, TestHost.count(inside, "was refused"), inside);
            // Each edit is one block past a single face of the box, so none of them is refused.
            String outside = host.run("break 89 71 168", "break 111 110 232", "break 90 70 168", "break 110 111 232",
                    "break 90 71 167", "break 110 110 233");
            assertEquals(0, TestHost.count(outside, "was refused"), outside);
        }
    }

    @Test
    void arenaTemplatesArePlacedAroundTheCentreAndThePlayerAboveIt() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ari", "tick 3");
            // Each row gives the template name, the boss id and the y at which that boss is
            // expected to spawn.
            String[][] arenas = {{"arena_fate", "fate", "5.0"}, {"arena_skverna", "skverna", "2.0"}};
            for (String[] a : arenas) {
                BiConsumer<ServerPlayer, ServerLevel> prepare = a[1].equals("fate") ? BossArenaManager::prepareFateArena : BossArenaManager::prepareSkvernaArena;
                host.run("tp minecraft:overworld 30 64 30");
                // host.since() returns only the output produced after this mark, so each arena's
                // checks see only its own placement lines.
                host.mark();
                prepare.accept(host.player(), host.player().serverLevel());
                String out = host.since();
                assertTrue(out.contains("structure vectis_core:" + a[0]) && out.contains("placed at -24,1,-24 in vectis_core:boss_realm"), out);
                assertTrue(out.contains("teleported Ari to vectis_core:boss_realm 0.50,2.50,0.50"), out);
                // For "5.0" the concatenation gives "0.50,5.00,0.50", so each boss is expected at
                // the arena centre.
                assertTrue(out.contains("spawned vectis_core:" + a[1] + " at 0.50," + a[2] + "0,0.50 in vectis_core:boss_realm"), out);
            }
        }
    }
}
