/*
 * Checks the quest book's quests tab. The first test walks one player through quests with
 * QuestManager and QuestData calls and reads the titles, reward and requirement items, progress
 * and the final message from the frame. The second test sets the completed list by hand for each
 * non-choice quest in order. It then parses the frame to check that the grey hint and description
 * text ends above the "Reward" and "Required" labels.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.Quest;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the quests tab shows the current quest, its rewards, requirements and progress, each text above the next label. */
class Job09QuestsTabTest {
    @TempDir
    Path world;

    private static void has(String frame, String... parts) {
        for (String s : parts) assertTrue(frame.contains(s), s + " in\n" + frame);
    }

    @Test
    void questsTabShowsTheCurrentQuest() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Fay", "tick 5", "press 256");
            Job05And06AltarTest.takeChronicle(h);
            // Text is matched per drawn line, so wrapped descriptions are checked by fragments
            // such as "inventory." and "magic.".
            has(h.run("key C", "screen"), "\"The First Ingot\"", "\"Craft an Arcane\"", "\"inventory.\"", "\"magic.\"",
                    "item minecraft:book at", "\"Required\"", "item irons_spellbooks:arcane_ingot at", "\"0/1\"");
            ServerPlayer p = h.player();
            QuestData d = PlayerDataProvider.getQuestData(p);
            d.addProgress("tutorial_arcane_ingot", 1);
            // The frame is redrawn with the open book, so raising progress to 1 of 1 shows the
            // check mark straight away.
            has(h.frame(), "\"✓\"");
            QuestManager.forceCompleteQuest(p, d, "tutorial_arcane_ingot");
            QuestManager.chooseOracle(p, d, "choice_alchemist");
            QuestManager.forceCompleteQuest(p, d, "oracle_alchemist");
            QuestManager.chooseOracle(p, d, "choice_mithril");
            // tick 20 lets the once-a-second inventory check run, so the mithril ingot shows as
            // 1/5 progress.
            has(h.run("tick 1", "press 256", "key C", "give irons_spellbooks:mithril_ingot", "tick 20", "screen"),
                    "\"Knowledge of\"", "item irons_spellbooks:wizard_boots at", "\"1/5\"");
            // Completing every quest in getQuestOrder() leaves no current quest. Clicking 240,216
            // closes the book, and reopening it shows the final message.
            for (String id : QuestManager.getQuestOrder()) d.completeQuest(id);
            has(h.run("click 240 216", "key C", "screen"), "\"All quests completed.\"");
        }
    }

    @Test
    void everyQuestsTextEndsAboveTheNextLabel() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Fay", "tick 5", "press 256");
            QuestData d = StorySteps.reach(h, 1);
            List<String> order = QuestManager.getQuestOrder();
            for (int i = 0; i < order.size(); i++) {
                String id = order.get(i);
                // Choice quests are skipped here. The four choice ids added below are then always
                // counted as done, so every branch quest can be shown.
                if (QuestManager.getQuest(id).getType() == Quest.QuestType.CHOICE) continue;
                d.getCompletedQuests().clear();
                d.getCompletedQuests().addAll(order.subList(0, i));
                d.getCompletedQuests().addAll(List.of("choice_alchemist_oracle", "choice_alchemist_skverna", "choice_mithril_oracle", "choice_mithril_skverna"));
                // Quests whose id starts with "skverna" belong to path 2, all others to path 1.
                d.setCurrentPath(id.startsWith("skverna") ? 2 : 1);
                String frame = h.run("key C", "screen", "press 256");
                // hint lines on the left page end above "Reward", description lines on the right above "Required"
                Map<Integer, Double> bottom = new HashMap<>();
                Map<Integer, Integer> label = new HashMap<>();
                // Groups: 1 text, 2 x, 3 y, 4 colour, 5 optional scale. The added newline lets the
                // last frame line match the pattern's closing newline.
                Matcher m = Pattern.compile("text \"(.*)\" at (\\d+),(\\d+) #(\\w+)[^\\n]*?(?:scale ([\\d.]+))?\n").matcher(frame + "\n");
                while (m.find()) {
                    int x = Integer.parseInt(m.group(2)), y = Integer.parseInt(m.group(3));
                    // A grey line ends at y + 9 × scale. For example, y 100 at scale 0.8 ends at
                    // 107.2. The lowest end is kept for each x column.
                    if (m.group(4).equals("888888")) bottom.merge(x, y + 9 * (m.group(5) == null ? 1 : Double.parseDouble(m.group(5))), Math::max);
                    if (m.group(1).equals("Reward") || m.group(1).equals("Required")) label.put(x, y);
                }
                // There must be exactly two grey columns: hints on the left page and the
                // description on the right.
                assertEquals(2, bottom.size(), id);
                bottom.forEach((x, end) -> assertTrue(end <= label.get(x), id + " text ends at " + end + " below its label in\n" + frame));
            }
        }
    }
}
