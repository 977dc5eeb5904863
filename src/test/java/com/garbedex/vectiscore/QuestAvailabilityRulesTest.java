/*
 * Checks which quests QuestManager.getAvailableQuests opens at each stage. One test runs both
 * story choices in all four Oracle/Skverna orders on a fresh QuestData each time, with a logged-in
 * player receiving the choice effects. It checks alignment points, current path, lock and the
 * dialog sent for the second choice. The other test needs no host: it completes the quests up to
 * the Mithril choice, walks the Oracle chain by completing whatever getCurrentQuest returns, then
 * switches the path to Skverna and checks which of its quests open.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.Quest;
import com.garbedex.vectiscore.quest.QuestManager;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9, 11: which quests are open, and the path lock after both choices in all four orders. */
class QuestAvailabilityRulesTest {
    @TempDir
    Path world;

    /**
     * The order of getAvailableQuests is kept, so comparing with List.of checks order as well as
     * content.
     */
    private static List<String> open(QuestData d) {
        return QuestManager.getAvailableQuests(d).stream().map(Quest::getId).toList();
    }

    private static void choose(ServerPlayer p, QuestData d, char side, String choice) {
        // Any side character other than 'O' means Skverna.
        if (side == 'O') QuestManager.chooseOracle(p, d, choice);
        else QuestManager.chooseSkverna(p, d, choice);
    }

    @Test
    void bothChoicesInEveryOrderSetPathPointsAndBranches() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ava", "tick 3");
            ServerPlayer p = host.player();
            for (String order : new String[]{"OO", "OS", "SO", "SS"}) {
                char a = order.charAt(0), b = order.charAt(1);
                // A new QuestData for each order keeps one order's choices out of the next. Only
                // the player is shared.
                QuestData d = new QuestData();
                assertEquals(List.of("tutorial_arcane_ingot"), open(d));
                d.completeQuest("tutorial_arcane_ingot");
                // After the tutorial, only the Alchemist choice is open.
                assertEquals(List.of("choice_alchemist"), open(d));

                choose(p, d, a, "choice_alchemist");
                String alchemist = a == 'O' ? "oracle_alchemist" : "skverna_alchemist";
                assertEquals(List.of(alchemist), open(d), order);
                // The first choice moves alignment by 20 toward its side, but the path stays 0 and
                // unlocked.
                assertEquals(a == 'O' ? 20 : -20, d.getAlignmentPoints());
                assertTrue(!d.isPathLocked() && d.getCurrentPath() == 0, order);
                d.completeQuest(alchemist);
                assertEquals(List.of("choice_mithril"), open(d), order);

                host.mark();
                choose(p, d, b, "choice_mithril");
                String side = b == 'O' ? "oracle" : "skverna";
                // The second choice opens two quests: the side's Mithril-stage quest
                // (oracle_mithril or skverna_pyrium) and its scroll forge quest.
                assertEquals(List.of(b == 'O' ? "oracle_mithril" : "skverna_pyrium", side + "_scroll_forge"), open(d), order);
                // Points from both choices add up. For order OS, 20 - 40 gives -20.
                assertEquals((a == 'O' ? 20 : -20) + (b == 'O' ? 40 : -40), d.getAlignmentPoints(), order);
                // The path follows only the second choice, 1 for Oracle and 2 for Skverna,
                // whatever the first choice was.
                assertEquals(b == 'O' ? 1 : 2, d.getCurrentPath(), order);
                assertTrue(d.isPathLocked(), order);
                // The dialog id names both sides in choice order. For SO it ends
                // choice_mithril_skverna_oracle].
                String dialog = "sequenceId=choice_mithril_" + (a == 'O' ? "oracle_" : "skverna_") + side + "]";
                assertTrue(host.since().contains(dialog), host.since());
            }
        }
    }

    @Test
    void laterQuestsOpenOnlyAfterTheirPredecessors() {
        // The mod is loaded directly because this test creates no TestHost.
        standin.Loader.load();
        QuestData d = new QuestData();
        for (String q : new String[]{"tutorial_arcane_ingot", "choice_alchemist", "choice_alchemist_oracle", "oracle_alchemist",
                "choice_mithril", "choice_mithril_oracle"}) d.completeQuest(q);
        // With choice_mithril_oracle done, oracle_mithril opens even though the path is still 0
        // and unlocked.
        assertEquals(List.of("oracle_mithril"), open(d));
        d.setCurrentPath(QuestData.PATH_ORACLE);
        d.setPathLocked(true);
        String[][] steps = {{"oracle_mithril", "oracle_scroll_forge"}, {"oracle_scroll_forge", "oracle_primordial"},
                {"oracle_primordial", "oracle_defeat_fate"}, {"oracle_defeat_fate", null}};
        for (String[] s : steps) {
            // At each step the current quest is the only open one, and completing it opens exactly
            // the next. Nothing follows oracle_defeat_fate.
            assertEquals(s[0], QuestManager.getCurrentQuest(d).getId());
            d.completeQuest(s[0]);
            assertEquals(s[1] == null ? List.of() : List.of(s[1]), open(d));
        }
        d.setCurrentPath(QuestData.PATH_SKVERNA);
        // Switching to Skverna with the Oracle quests done opens skverna_scroll_forge without
        // skverna_pyrium ever being completed.
        assertEquals(List.of("skverna_scroll_forge"), open(d));
        d.completeQuest("skverna_scroll_forge");
        assertEquals(List.of("skverna_defeat_fate"), open(d));
        d.completeQuest("skverna_defeat_fate");
        assertEquals(List.of("skverna_offer_feather"), open(d));
    }
}
