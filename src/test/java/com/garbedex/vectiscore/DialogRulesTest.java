/*
 * Tests DialogSequence on its own, then drives a DialogScreen inside a TestHost through ticks,
 * clicks and key presses. Results are read back from the rendered frame text, the sequence index
 * and Minecraft's current screen.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.client.DialogScreen;
import com.garbedex.vectiscore.dialog.DialogSequence;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: DialogSequence stepping and DialogScreen's typewriter, click, key and close-button rules. */
class DialogRulesTest {
    @TempDir
    Path world;

    /**
     * Three entries: a six-letter line, an empty line and "last". The empty middle entry checks
     * that advancing works when there is nothing to type.
     */
    private static DialogSequence three() {
        return new DialogSequence().addEntry("dialog.vectis_core.speaker.unknown", "abcdef").addEntry("x", "").addEntry("x", "last");
    }

    @Test
    void sequenceStopsAtLastRewindsAndRunsCallbackOnFinish() {
        DialogSequence s = three();
        AtomicInteger done = new AtomicInteger();
        s.start(done::incrementAndGet);
        assertTrue(s.isActive());
        assertTrue(s.next() && s.next());
        assertFalse(s.next());
        assertEquals("last", s.getCurrentEntry().textKey());
        assertTrue(s.isLast());
        // Restarting rewinds the sequence to index 0. finish() then raises the shared counter only
        // to 1, so one callback ran in total.
        s.start(done::incrementAndGet);
        assertEquals(0, s.getCurrentIndex());
        s.finish();
        assertEquals(1, done.get());
        assertFalse(s.isActive());
    }

    @Test
    void screenTypesOneCharATickAndClicksCompleteThenAdvance() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Dia", "tick 3", "press 256");
            Minecraft mc = Minecraft.getInstance();
            DialogSequence s = three();
            DialogScreen screen = new DialogScreen(s);
            mc.setScreen(screen);
            screen.tick();
            screen.tick();
            // A click with button 1 and key code 65 both leave the typed text at "ab", two
            // characters after two ticks.
            screen.mouseClicked(200, 200, 1);
            screen.keyPressed(65, 0, 0);
            assertTrue(host.frame().contains("text \"ab\" at"), host.frame());
            // This point sits just outside the close button, so the click completes the text to
            // "abcdef" without advancing the index.
            screen.mouseClicked(347, 170, 0);
            assertTrue(host.frame().contains("text \"abcdef\" at"), host.frame());
            assertEquals(0, s.getCurrentIndex());
            screen.mouseClicked(0, 0, 0);
            assertEquals(1, s.getCurrentIndex());
            // Right after an advance the new entry is still typing, so this click only completes
            // the empty line and the index stays at 1.
            screen.mouseClicked(0, 0, 0);
            assertEquals(1, s.getCurrentIndex());
            screen.keyPressed(32, 0, 0);
            assertEquals(2, s.getCurrentIndex());
            // The first key press on the last entry completes "last" and keeps the screen open;
            // the second finishes the sequence and closes it.
            screen.keyPressed(257, 0, 0);
            assertTrue(host.frame().contains("text \"last\" at") && mc.screen == screen);
            screen.keyPressed(257, 0, 0);
            assertNull(mc.screen);

            // Both points are inside the close button, which closes a new screen before any text
            // has been typed.
            for (int[] at : new int[][]{{328, 168}, {346, 177}}) {
                DialogScreen fresh = new DialogScreen(three());
                mc.setScreen(fresh);
                fresh.mouseClicked(at[0], at[1], 0);
                assertNull(mc.screen, "close button at " + at[0] + "," + at[1]);
            }
        }
    }
}
