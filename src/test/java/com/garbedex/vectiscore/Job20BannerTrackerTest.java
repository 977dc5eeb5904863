/*
 * Checks the HUD overlay while no screen is open. The quest tracker shows the current task, and
 * quest completion banners are drawn from a texture whose x is read from each frame. Two quests
 * are completed in a row, and every frame's banner x is filed under whichever quest it names. Both
 * banners must then slide in, hold and slide out in turn, and the completion sound must play
 * exactly twice.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 20: completion banners slide in, hold and leave one at a time; the tracker shows while no screen is open. */
class Job20BannerTrackerTest {
    @TempDir
    Path world;

    /**
     * Captures the banner's x, which may be negative while it is off screen to the left; y is
     * always 10.
     */
    private static final Pattern BANNER = Pattern.compile("quest_notification_lround.png at (-?\\d+),10 ");

    /** Records the one banner of a frame: its x, under the first or the second quest. */
    private static boolean record(String frame, List<Integer> first, List<Integer> second) {
        Matcher m = BANNER.matcher(frame);
        if (!m.find()) return false;
        (frame.contains("\"The First Ingot\"") ? first : second).add(Integer.parseInt(m.group(1)));
        assertFalse(m.find(), frame);
        return true;
    }

    /** Slides in from the left, holds at x 10, slides back out. */
    private static void slides(List<Integer> xs) {
        // in and out are the first and last frames at x 10. The banner must start and end left of
        // -100, reach 10 at frame 11 to 20, and hold for more than 500 frames. x may not fall
        // before in, must equal 10 from in to out, and may not rise after out.
        int in = xs.indexOf(10), out = xs.lastIndexOf(10);
        assertTrue(xs.get(0) < -100 && in > 10 && in <= 20 && out - in > 500 && xs.get(xs.size() - 1) < -100, xs.toString());
        for (int i = 1; i < xs.size(); i++) {
            int d = xs.get(i) - xs.get(i - 1);
            assertTrue(i <= in ? d >= 0 : i <= out ? xs.get(i) == 10 : d <= 0, xs.toString());
        }
    }

    @Test
    void bannersQueueAndTrackerShowsWithoutScreen() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Ivy", "tick 5");
            assertFalse(h.frame().contains("Take the book"));
            h.run("press 256", "give irons_spellbooks:arcane_ingot");
            // The tracker appears at 156,1 only after the login screen is closed.
            assertTrue(h.frame().contains("text \"Take the book from the altar\" at 156,1"));
            while (!h.run("tick 1").contains("QuestCompletePacket")) { }
            List<Integer> first = new ArrayList<>(), second = new ArrayList<>();
            // The first banner is sampled 25 times before the second quest is completed, so the
            // second banner has to queue behind it.
            for (int i = 0; i < 25; i++) record(h.frame(), first, second);
            QuestManager.chooseOracle(h.player(), PlayerDataProvider.getQuestData(h.player()), "choice_alchemist");
            h.run("give irons_spellbooks:alchemist_cauldron");
            while (!h.run("tick 1").contains("QuestCompletePacket")) { }
            // Frames are recorded until one shows no banner, so both slides are captured to their
            // ends.
            while (record(h.frame(), first, second)) { }
            slides(first);
            slides(second);
            assertEquals(2, TestHost.count(TestHost.all(), "sound minecraft:ui.toast.challenge_complete"));
        }
    }
}
