/*
 * Runs the host's "tabs" command and checks that both creative tabs show their translated titles
 * and their items in registration order.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: the two creative tabs with their translated titles and items. */
class Job02TabsTest {
    @TempDir
    Path world;

    @Test
    void tabsListTheModsItemsAndBlocks() {
        try (TestHost h = new TestHost(world)) {
            String out = h.run("login Tab", "tabs");
            // The newline right after the vial means the items tab list ends there, so
            // fate_feather, although registered, is not in this tab.
            assertTrue(out.contains("tab vectis_core:vectis_items_tab \"Vectis Items\": Chronicle (vectis_core:chronicle), "
                    + "Primordial Essence (vectis_core:primordial_essence), Oracle Blood Vial (vectis_core:oracle_blood_vial)\n"), out);
            assertTrue(out.contains("tab vectis_core:vectis_blocks_tab \"Vectis Blocks\": Altar (vectis_core:altar)"), out);
        }
    }
}
