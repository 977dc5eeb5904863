/*
 * Builds both boss arenas in the boss realm level at their fixed positions, then samples blocks at
 * offsets from each origin. The expect helper reads the block at each offset, takes its registry
 * key and compares it with a vanilla block id. Fate's arena is sampled for a quartz floor, quartz
 * pillars at radius 22 reaching y 12, and air inside, outside and above it. Skverna's arena is
 * sampled for an obsidian and cobbled deepslate floor, a barrier wall and ceiling, and air within.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garbedex.vectiscore.event.BossRealmEvents;
import com.garbedex.vectiscore.util.BossArenaBuilder;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 26: BossArenaBuilder builds the Fate and Skverna arenas block by block in a level. */
class Job26BossArenaBuilderTest {
    @TempDir
    Path world;

    /**
     * xyz is read as consecutive x,y,z triples relative to origin, so its length must be a
     * multiple of three. The failing position is the assertion message.
     */
    private static void expect(ServerLevel level, BlockPos origin, String block, int... xyz) {
        for (int i = 0; i < xyz.length; i += 3) {
            BlockPos pos = origin.offset(xyz[i], xyz[i + 1], xyz[i + 2]);
            assertEquals("minecraft:" + block, BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString(), pos.toString());
        }
    }

    @Test
    void buildsBothArenas() {
        try (TestHost host = new TestHost(world)) {
            ServerLevel level = host.server.getLevel(BossRealmEvents.BOSS_REALM);
            BlockPos fate = BossArenaBuilder.FATE_ARENA_POS;
            BlockPos skverna = BossArenaBuilder.SKVERNA_ARENA_POS;
            BossArenaBuilder.buildFateBarrierArena(level, fate);
            BossArenaBuilder.buildSkvernaBarrierArena(level, skverna);

            // The floor reaches radius 22 along the axes, and 15,0,-15 lies about 21.2 from the
            // centre, so it is still on the floor.
            expect(level, fate, "quartz_block", 0, 0, 0, 22, 0, 0, 15, 0, -15, 0, 0, -22);
            expect(level, fate, "quartz_pillar", 22, 1, 0, 21, 12, 0, 0, 12, -22, 8, 1, 8, -8, 5, -8, 8, 5, -8, -8, 3, 8);
            // 23,0,0 lies just beyond the floor, and 22,13,0 lies one above a pillar's top at y
            // 12.
            expect(level, fate, "air", 23, 0, 0, 20, 1, 0, 0, 11, 0, 0, 12, 0, 8, 6, 8, 22, 13, 0);

            expect(level, skverna, "obsidian", 0, 0, 0, 2, 0, 2, -2, 0, -2, -10, 0, -10, -12, 0, -12, 12, 0, 12, 10, 0, -8);
            expect(level, skverna, "cobbled_deepslate", 3, 0, 0, 0, 0, 5, 22, 0, 0, -13, 0, -10, 0, 0, -22);
            // Barriers make a wall at radius 22 from y 1 upward and a ceiling at y 10, as -21,10,0
            // and 15,10,15 show.
            expect(level, skverna, "barrier", 22, 1, 0, -21, 10, 0, 0, 10, 0, 15, 10, 15, 0, 5, 22);
            // The column above the centre stays open from y 1 to y 9 under the ceiling, and 0,11,0
            // above the ceiling is air.
            expect(level, skverna, "air", 0, 1, 0, 0, 9, 0, 20, 1, 0, 23, 0, 0, 0, 11, 0);
        }
    }
}
