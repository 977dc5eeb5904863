/*
 * Places two circular boss arenas directly with setBlock calls. Each builder lays a disc of floor
 * at the centre's height, clears the air above it, then raises a ring wall at the edge. The
 * deepslate arena also gets a barrier ceiling and obsidian pads laid into its floor through the
 * shared platform helper. Every block uses update flag 3, so neighbours are notified and clients
 * receive the change.
 */
package com.garbedex.vectiscore.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds boss arenas block by block in code, without structure files.
 */
public class BossArenaBuilder {

    /**
     * Arena origins at height 65, spaced 10000 blocks apart along X.
     */
    public static final BlockPos FATE_ARENA_POS    = new BlockPos(0, 65, 0);
    public static final BlockPos SKVERNA_ARENA_POS = new BlockPos(10000, 65, 0);
    public static final BlockPos SCOURGE_ARENA_POS = new BlockPos(20000, 65, 0);

    public static void buildFateBarrierArena(ServerLevel level, BlockPos center) {
        int radius = 22;
        int height = 12;

        BlockState floorBlock  = Blocks.QUARTZ_BLOCK.defaultBlockState();
        BlockState barrier     = Blocks.QUARTZ_PILLAR.defaultBlockState();
        BlockState pillarBlock = Blocks.QUARTZ_PILLAR.defaultBlockState();
        BlockState air         = Blocks.AIR.defaultBlockState();

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // A column belongs to the disc when its horizontal distance is at most 22. For
                // example, (22, 1) gives about 22.02 and is skipped, while (15, 15) gives about
                // 21.2 and falls in the wall band.
                double dist = Math.sqrt(x * x + z * z);
                if (dist <= radius) {
                    level.setBlock(center.offset(x, 0, z), floorBlock, 3);
                    // Clearing stops below height, but the wall loop goes up to height inclusive,
                    // so ring columns stand one block higher than the cleared space.
                    for (int y = 1; y < height; y++) {
                        level.setBlock(center.offset(x, y, z), air, 3);
                    }
                    // The outer band from distance 21 to 22 becomes a solid wall, overwriting the
                    // air just placed because it runs after the clearing loop.
                    if (dist >= radius - 1) {
                        for (int y = 1; y <= height; y++) {
                            level.setBlock(center.offset(x, y, z), barrier, 3);
                        }
                    }
                }
            }
        }

        // Four quartz pillars, five blocks tall, stand at the (±8, ±8) corners, about 11.3 from
        // the centre and well inside the wall.
        int[] offsets = {-8, 8};
        for (int ox : offsets) {
            for (int oz : offsets) {
                for (int y = 1; y <= 5; y++) {
                    level.setBlock(center.offset(ox, y, oz), pillarBlock, 3);
                }
            }
        }
    }

    public static void buildSkvernaBarrierArena(ServerLevel level, BlockPos center) {
        int radius = 22;
        int height = 10;

        BlockState floorBlock   = Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        BlockState safePlatform = Blocks.OBSIDIAN.defaultBlockState();
        BlockState barrier      = Blocks.BARRIER.defaultBlockState();
        BlockState air          = Blocks.AIR.defaultBlockState();

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double dist = Math.sqrt(x * x + z * z);
                if (dist <= radius) {
                    level.setBlock(center.offset(x, 0, z), floorBlock, 3);
                    for (int y = 1; y < height; y++) {
                        level.setBlock(center.offset(x, y, z), air, 3);
                    }
                    if (dist >= radius - 1) {
                        for (int y = 1; y <= height; y++) {
                            level.setBlock(center.offset(x, y, z), barrier, 3);
                        }
                    } else {
                        // Interior columns get a barrier block at height, forming a ceiling flush
                        // with the top of the wall.
                        level.setBlock(center.offset(x, height, z), barrier, 3);
                    }
                }
            }
        }

        // Pads sit at y 0 and replace the deepslate floor. Sizes 5 and 4 both yield 5x5 squares,
        // because 5 / 2 and 4 / 2 both give a half of 2.
        buildPlatform(level, center.offset(0, 0, 0), 5, safePlatform);
        buildPlatform(level, center.offset(-10, 0, -10), 4, safePlatform);
        buildPlatform(level, center.offset(10, 0, -10), 4, safePlatform);
        buildPlatform(level, center.offset(-10, 0, 10), 4, safePlatform);
        buildPlatform(level, center.offset(10, 0, 10), 4, safePlatform);
    }

    private static void buildPlatform(ServerLevel level, BlockPos pos, int size, BlockState state) {
        // Integer half-width, so the square spans 2 * half + 1 blocks. An even size rounds down: 4
        // gives half 2 and a 5x5 pad.
        int half = size / 2;
        for (int x = -half; x <= half; x++) {
            for (int z = -half; z <= half; z++) {
                level.setBlock(pos.offset(x, 0, z), state, 3);
            }
        }
    }
}
