/*
 * Sends a DialogTriggerPacket for every story dialog and checks that the player's seen set then
 * holds exactly those ids. For each seen id, in the order getSeenDialogs gives, the test reopens
 * the chronicle's dialogs tab, moves to page two when needed and clicks that entry. It then checks
 * the replay's first line against the translation.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: the dialogs tab lists every seen dialog, 14 a page, and replays each one. */
class Job19DialogsTabTest {
    @TempDir
    Path world;

    /**
     * 22 ids, so the tab needs two pages: 14 on the first and 8 on the second.
     */
    private static final String[] IDS = {"spawn", "book_pickup", "tutorial_arcane_ingot", "choice_alchemist_oracle",
        "choice_alchemist_skverna", "oracle_alchemist", "skverna_alchemist", "choice_mithril_oracle_oracle",
        "choice_mithril_oracle_skverna", "choice_mithril_skverna_oracle", "choice_mithril_skverna_skverna", "oracle_mithril",
        "skverna_pyrium", "oracle_scroll_forge", "oracle_primordial", "oracle_defeat_fate", "oracle_fate_defeated",
        "skverna_offer_feather", "oracle_skverna_defeated", "skverna_scroll_forge", "skverna_defeat_fate", "skverna_fate_defeated"};

    @Test
    void everySeenDialogIsListedAndReplays() {
        try (TestHost h = new TestHost(world)) {
            h.run("login Hal", "tick 5", "press 256");
            Job05And06AltarTest.takeChronicle(h);
            for (String id : IDS) PacketDistributor.sendToPlayer(h.player(), new DialogTriggerPacket(id));
            h.run("tick 1", "press 256");
            List<String> seen = new ArrayList<>(PlayerDataProvider.getQuestData(h.player()).getSeenDialogs());
            assertEquals(Set.of(IDS), Set.copyOf(seen));
            // j is the slot on the page: slots 0 to 6 sit at x 170 and 7 to 13 at x 300, with rows
            // at y 100 + 17*(j%7). For i 16, j is 2: page two, x 170, y 134.
            for (int i = 0; i < seen.size(); i++) {
                int j = i % 14;
                h.run("key C", "click 170 80");
                if (i >= 14) h.run("click 270 216");
                String page = h.frame();
                // Each entry is numbered #i+1; page one shows the > arrow and page two the <
                // arrow.
                assertTrue(page.contains(" #" + (i + 1) + "\"") && page.contains(i < 14 ? "\">\"" : "\"<\""), page);
                h.run("click " + (j < 7 ? 170 : 300) + " " + (100 + 17 * (j % 7)), "tick 1", "click 200 120");
                // Translation keys differ from dialog ids: tutorial_arcane_ingot reads
                // tutorial_complete and defeat_fate reads defeat_scourge, except
                // skverna_defeat_fate, which the next line maps back. For example,
                // oracle_defeat_fate reads dialog.vectis_core.oracle_defeat_scourge.line1.
                String key = seen.get(i).replace("tutorial_arcane_ingot", "tutorial_complete").replace("defeat_fate", "defeat_scourge");
                String line = Component.translatable("dialog.vectis_core." + key.replace("skverna_defeat_scourge", "skverna_defeat_fate") + ".line1").getString();
                assertEquals(line, Job18DialogScreenTest.line(h.frame()), seen.get(i));
                // Closing the replay returns to a state where key C opens the chronicle again for
                // the next entry.
                h.run("click 330 170");
            }
        }
    }
}
