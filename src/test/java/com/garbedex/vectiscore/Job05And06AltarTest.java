/*
 * Drives the altar through host commands. The block entity's NBT, the inventory and the rendered
 * frame show that the altar holds one item and hands it back. Its rotation and hover change every
 * tick. Taking the chronicle equips it in the Curios slot and opens a dialog. takeChronicle is
 * shared with the later chronicle and quest tests.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.block.entity.AltarBlockEntity;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 and 6: the altar holds one item; taking the chronicle off it equips it. */
class Job05And06AltarTest {
    @TempDir
    Path world;

    /** With an empty inventory and no screen: lays a chronicle on a new altar and takes it back. */
    static String takeChronicle(TestHost h) {
        // The altar goes into slot 0 and is placed, so the chronicle lands in the freed slot 0 and
        // is put on the altar. Slot 5 is empty, so using the altar with it takes the chronicle
        // back.
        return h.run("give vectis_core:altar", "select 0", "place 12 65 16", "give vectis_core:chronicle", "use 12 65 16",
                "select 5", "use 12 65 16", "tick 3", "status", "click 200 120", "screen", "press 256");
    }

    @Test
    void altarHoldsOneFloatingItem() {
        try (TestHost h = new TestHost(world)) {
            // Three essences land in slot 0 and the chronicle in slot 1. Using the altar while
            // holding essence puts one on it. Using it again with the chronicle while it is
            // occupied changes nothing.
            String out = h.run("login Ann", "tick 5", "press 256", "give vectis_core:altar", "place 12 65 16",
                    "give vectis_core:primordial_essence 3", "give vectis_core:chronicle", "use 12 65 16", "block 12 65 16",
                    "select 1", "use 12 65 16", "status");
            assertTrue(out.contains("altar_be {item:{id:\"vectis_core:primordial_essence\",count:1}}"), out);
            assertTrue(out.contains("at 12,65,16: PASS"));
            // Only one essence left the stack, and the chronicle stayed in slot 1.
            assertTrue(out.contains("0: 2 vectis_core:primordial_essence, 1: 1 vectis_core:chronicle"));
            AltarBlockEntity be = (AltarBlockEntity) h.player().level().getBlockEntity(new BlockPos(12, 65, 16));
            float turn = be.getRotation(), hover = be.getHoverOffset();
            String frame = h.frame();
            assertTrue(frame.contains("item vectis_core:primordial_essence (ground) at 12.500,"), frame);
            // One tick adds 0.8 degrees of rotation and moves the sine-based hover, so the
            // rendered frame differs too.
            h.run("tick 1");
            assertNotEquals(turn, be.getRotation());
            assertNotEquals(hover, be.getHoverOffset());
            assertNotEquals(frame, h.frame());
            // An empty hand takes the essence back, making 3 again. The chronicle can then be laid
            // on the now empty altar.
            out = h.run("select 5", "use 12 65 16", "block 12 65 16", "status", "select 1", "use 12 65 16", "block 12 65 16");
            assertTrue(out.contains("altar_be {}\n") && out.contains("0: 3 vectis_core:primordial_essence, 1: 1"), out);
            assertTrue(out.contains("altar_be {item:{id:\"vectis_core:chronicle\",count:1}}"));
        }
    }

    @Test
    void takingTheChronicleEquipsIt() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Ben", "tick 5", "press 256");
            String out = takeChronicle(h);
            assertTrue(out.contains("curios chronicle: 1 vectis_core:chronicle"), out);
            assertTrue(out.contains("persistent vectis_core_has_chronicle = 1b"));
            assertTrue(out.contains("inventory (selected 5): empty"));
            assertTrue(out.contains("screen opened: DialogScreen") && out.contains("The pages are blank"));
            assertTrue(h.frame().contains("text \"Press C to open the Chronicle\""));
        }
    }
}
