/*
 * Kills the player in the boss realm and checks the respawn lands at the arena point 0.5,65,0.5
 * there. A second death in the overworld lands at 0.5,65.0,16.5 instead.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 22: dying in the boss realm respawns the player at 0.5,65,0.5 there, once (the next death elsewhere does not). */
class Job22ArenaRespawnTest {
    @TempDir
    Path world;

    private static String where(ServerPlayer p) {
        // Compared as exact strings, so coordinates must match down to the printed double, such as
        // 65.0.
        return p.level().dimension().location() + " " + p.getX() + "," + p.getY() + "," + p.getZ();
    }

    @Test
    void deathInTheRealmRespawnsInTheArenaOnce() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ria", "tick 3", "tp vectis_core:boss_realm 7 65 7", "damage me 100", "tick 1");
            assertEquals("vectis_core:boss_realm 0.5,65.0,0.5", where(host.player()));
            // This second death, outside the realm, does not return the player to the arena.
            host.run("tp minecraft:overworld 30 64 30", "damage me 100", "tick 1");
            assertEquals("minecraft:overworld 0.5,65.0,16.5", where(host.player()));
        }
    }
}
