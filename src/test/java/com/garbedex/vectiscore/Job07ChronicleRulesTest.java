/*
 * Checks that the chronicle stays with its keeper. It cannot be tossed or unequipped from its
 * Curios slot, survives death, and is equipped again at login for any player whose persistent data
 * says they have it.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: the chronicle cannot be tossed or unequipped, survives death and is equipped at login. */
class Job07ChronicleRulesTest {
    @TempDir
    Path world;

    @Test
    void chronicleStaysWithItsKeeper() {
        try (TestHost h = new TestHost(world)) {
            // "entities" lists the world's entities, so the missing minecraft:item below shows
            // that no dropped item appeared.
            String out = h.run("login Cid", "tick 5", "press 256", "give vectis_core:chronicle", "toss", "entities", "status");
            assertTrue(out.contains("toss of 1 vectis_core:chronicle was cancelled"), out);
            assertFalse(out.contains("minecraft:item"), out);
            assertTrue(out.contains("inventory (selected 0): 0: 1 vectis_core:chronicle"), out);
            // takeChronicle needs an empty inventory, so the tossed-but-kept chronicle is cleared
            // first.
            h.player().getInventory().clearContent();
            Job05And06AltarTest.takeChronicle(h);
            // A second chronicle is given before death, so the pickup message below can be checked
            // after the respawn.
            out = h.run("unequip chronicle", "give vectis_core:chronicle", "damage me 100", "tick 1", "status", "pickup");
            assertTrue(out.contains("cannot unequip 1 vectis_core:chronicle from chronicle"), out);
            assertTrue(out.contains("curios kept on death: 1 vectis_core:chronicle"));
            assertTrue(out.contains("respawned") && out.contains("curios chronicle: 1 vectis_core:chronicle")
                    && out.contains("persistent vectis_core_has_chronicle = 1b"));
            assertTrue(out.contains("Player Cid picked up and now owns the Chronicle."));
            h.run("logout", "login Dee");
            // Setting only the persistent flag is enough for the next login to put a chronicle
            // into the Curios slot.
            h.player().getPersistentData().putBoolean("vectis_core_has_chronicle", true);
            out = h.run("logout", "login Dee", "status");
            assertTrue(out.contains("curios chronicle: 1 vectis_core:chronicle"), out);
        }
    }
}
