/*
 * Checks spawn-structure protection in two host runs on the same world folder. The first run tries
 * the box's corners and its outside neighbours, then the same spot in another dimension. Between
 * the runs the static bounds in SpawnStructurePlacer are cleared by reflection. The second run
 * then shows that refusal, the shared spawn and the no-repeat rule still hold.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.world.SpawnStructurePlacer;

import java.lang.reflect.Field;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: edits inside the spawn structure are refused, also after a host restart; a seasoned player stays put. */
class Job04SpawnProtectionTest {
    @TempDir
    Path world;

    @Test
    void boundsHoldAcrossARestart() throws Exception {
        try (TestHost h = new TestHost(world)) {
            // -10,64,-32 and 10,103,32 are the two corners of the box, so placing at either is
            // refused. The last three edits are just past x, y and the bottom.
            String out = h.run("login Dan", "tick 25", "press 256", "give minecraft:stone 9", "place -10 64 -32",
                    "place 10 103 32", "break 0 64 16", "place 11 64 0", "place 0 104 0", "break 0 63 0");
            // Exactly the two corner placements and the break at 0,64,16 are refused.
            assertEquals(3, TestHost.count(out, "was refused"), out);
            assertTrue(out.contains("placed minecraft:stone at 11,64,0") && out.contains("placed minecraft:stone at 0,104,0")
                    && out.contains("broke minecraft:grass_block at 0,63,0"), out);
            // the structure stands in the overworld: the same place in another dimension is free
            h.run("gamemode creative", "tp vectis_core:boss_realm 0 70 16");
            h.player().level().setBlock(new BlockPos(0, 70, 16), Blocks.STONE.defaultBlockState(), 3);
            assertTrue(h.run("break 0 70 16", "gamemode survival", "tp minecraft:overworld 30 64 30").contains("broke minecraft:stone at 0,70,16"));
        }
        // a new process starts without the bounds the first one kept in memory
        for (String f : new String[]{"structureMinPos", "structureMaxPos"}) {
            Field field = SpawnStructurePlacer.class.getDeclaredField(f);
            field.setAccessible(true);
            // Setting both static fields to null leaves only what the world saved to rebuild the
            // bounds.
            field.set(null, null);
        }
        try (TestHost h = new TestHost(world)) {
            // The stone given in the first run is still in the inventory, so both placements can
            // be tried. Only 0,70,0 inside the box is refused.
            String out = h.run("login Dan", "tick 1", "place 0 70 0", "place 31 64 30");
            assertEquals(1, TestHost.count(out, "was refused"), out);
            assertTrue(out.contains("placed minecraft:stone at 31,64,30"));
            assertFalse(out.contains("teleported") || out.contains("structure vectis_core"), out);
            assertEquals(30.0, h.player().getX());
            // After dying, the player respawns at the shared spawn moved in the first run.
            assertTrue(h.run("damage me 100", "tick 1").contains("respawned at 0.50,65.00,16.50"));
        }
    }
}
