/*
 * Drives the client dialog screen through the TestHost's frames and status. line pulls the dialog
 * text out of a frame. The first test shows typing one character per tick, the player being held
 * invulnerable without gravity, advancing and closing, and a server trigger for book_pickup with
 * its ??? and Oracle speakers. Replays started through DialogManager then draw Skverna's or Fate's
 * model in place of the player's.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.client.DialogManager;
import com.garbedex.vectiscore.network.DialogTriggerPacket;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: the dialog screen types its lines, advances, closes, holds the player and draws the speaker. */
class Job18DialogScreenTest {
    @TempDir
    Path world;

    /** The dialog line shown in a frame (its wrapped rows joined). */
    static String line(String frame) {
        // Only text drawn in colour #000000 counts as dialog text. Each match is one wrapped row,
        // and rows are joined with one space, so rows "There is a book" and "on that altar." give
        // "There is a book on that altar."; a frame with no match gives "".
        Matcher m = Pattern.compile("text \"(.*)\" at \\d+,\\d+ #000000").matcher(frame);
        StringBuilder sb = new StringBuilder();
        while (m.find()) sb.append(sb.length() > 0 ? " " : "").append(m.group(1));
        return sb.toString();
    }

    private static void has(String frame, String... parts) {
        for (String s : parts) assertTrue(frame.contains(s), s + " in\n" + frame);
    }

    @Test
    void dialogTypesAdvancesAndCloses() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Gus", "tick 5");
            // Three ticks later the line is exactly 3 characters longer, so text types at one
            // character per tick.
            int typed = line(h.frame()).length();
            h.run("tick 3");
            assertEquals(typed + 3, line(h.frame()).length());
            has(h.run("status"), "client: screen DialogScreen, invulnerable, no gravity");
            // The click moves on to the player's own line, drawn with the name You and the Gus
            // player model.
            h.run("click 200 120");
            has(h.frame(), "text \"You\"", "player model Gus", "\"Where... where am I?\"");
            // After press 32 the next line shows no characters yet; press 257 then shows all of it
            // at once.
            h.run("press 32");
            assertEquals("", line(h.frame()));
            h.run("press 257");
            assertEquals("There is a book on that altar. Maybe it has answers.", line(h.frame()));
            String out = h.run("click 200 120", "status");
            assertTrue(out.contains("screen closed: DialogScreen") && out.endsWith("client: screen none"), out);

            PacketDistributor.sendToPlayer(h.player(), new DialogTriggerPacket("book_pickup"));
            // One tick lets the packet open the screen before clicks advance book_pickup to its
            // ??? speaker.
            h.run("tick 1", "click 200 120", "click 200 120");
            has(h.frame(), "text \"???\"", "text \"?\"");
            h.run("click 200 120", "click 200 120", "click 200 120", "click 200 120");
            has(h.frame(), "text \"Oracle\"", "text \"✦\"");
            // Clicking at 330,170 closes the dialog before its end, and the status line confirms
            // no screen remains.
            out = h.run("click 330 170", "status");
            assertTrue(out.contains("screen closed: DialogScreen") && out.endsWith("client: screen none"), out);
            DialogManager.startReplayDialog("skverna_alchemist");
            h.run("tick 1");
            has(h.frame(), "text \"Skverna\"", "geo entity vectis_core:skverna");
            DialogManager.startReplayDialog("oracle_fate_defeated");
            h.run("tick 1");
            String frame = h.frame();
            has(frame, "text \"Fate\"", "geo entity vectis_core:fate");
            // Fate's replay draws its own geo entity and no player model.
            assertFalse(frame.contains("player model"));
        }
    }
}
