/*
 * Logs in a new player and checks the first-login setup. Both structure parts are placed, the
 * stone in their space is cleared, and spawn and player move to the structure. The spawn dialog
 * opens once and quest data is created. A second login must repeat none of this.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the first login places the spawn structure, moves spawn and player, opens the spawn dialog once. */
class Job03FirstLoginTest {
    @TempDir
    Path world;

    @Test
    void firstLoginBuildsTheSpawnAndGreetsOnce() {
        try (TestHost h = new TestHost(world)) {
            ServerLevel level = h.server.overworld();
            BlockPos above = new BlockPos(3, 70, 3);
            // This stone lies inside the structure's space, so the check below shows that placing
            // the structure clears it.
            level.setBlock(above, Blocks.STONE.defaultBlockState(), 3);
            String out = h.run("login Cal", "tick 5");
            // The two parts join along z: part1 covers z -32..15 and part2 covers z 16..32, both
            // 21 wide from x -10.
            assertTrue(out.contains("spawn_structure_part1 (21x40x48, 0 blocks) placed at -10,64,-32 in minecraft:overworld"), out);
            assertTrue(out.contains("spawn_structure_part2 (21x40x17, 0 blocks) placed at -10,64,16 in minecraft:overworld"));
            assertTrue(level.getBlockState(above).isAir());
            // With ground at 64, the spawn is one block higher at y 65 and 16 blocks along z.
            assertEquals(new BlockPos(0, 65, 16), level.getSharedSpawnPos());
            ServerPlayer p = h.player();
            assertEquals("0.5,65.0,16.5", p.getX() + "," + p.getY() + "," + p.getZ());
            assertEquals(1, TestHost.count(out, "screen opened: DialogScreen"));
            assertTrue(p.getPersistentData().contains("vectis_core_quest_data"));
            h.run("press 256");
            assertTrue(h.frame().contains("text \"Take the book from the altar\" at 156,1"));
            // After a logout and login the saved state marks the setup as done, so no dialog opens
            // and no structure is placed again.
            out = h.run("logout", "login Cal", "tick 10");
            assertFalse(out.contains("screen opened") || out.contains("structure vectis_core"), out);
        }
    }
}
