/*
 * Puts a logged-in player on the Oracle path at a chosen quest, fills the inventory with host give
 * commands, and calls QuestManager.checkInventoryForQuest once per case, then reads the quest's
 * progress and completion. The cases cover per-item caps on the Mithril quest, the persistent
 * vectis_core_offered_essence flag that the primordial essence needs in order to count, and the
 * oracle_infused custom data value a rapier needs for the final quest. Each check recounts
 * progress from the inventory, and a completed quest reads progress 0.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10, 12, 13: how checkInventoryForQuest counts required items: caps, the essence flag, custom data. */
class RequirementCountingTest {
    @TempDir
    Path world;

    /** Quest data on the Oracle path with every quest before {@code current} completed. */
    private static QuestData oracleAt(String current) {
        QuestData d = new QuestData();
        for (String q : new String[]{"tutorial_arcane_ingot", "choice_alchemist", "choice_alchemist_oracle", "oracle_alchemist",
                "choice_mithril", "choice_mithril_oracle", "oracle_mithril", "oracle_scroll_forge", "oracle_primordial"}) {
            // The list is the Oracle chain in order, so breaking at current leaves it and every
            // later quest open. An id not in the list completes all nine.
            if (q.equals(current)) break;
            d.completeQuest(q);
        }
        // Path and lock are set as a finished Mithril choice would leave them.
        d.setCurrentPath(QuestData.PATH_ORACLE);
        d.setPathLocked(true);
        return d;
    }

    /** Clears the inventory, gives the items and checks once; returns "progress completed". */
    private static String check(TestHost host, QuestData d, String quest, String... gives) {
        ServerPlayer p = host.player();
        // Clearing first means each check sees only the items given in this call.
        p.getInventory().clearContent();
        for (String g : gives) host.run("give " + g);
        QuestManager.checkInventoryForQuest(p, d);
        return d.getProgress(quest) + " " + d.isQuestCompleted(quest);
    }

    @Test
    void requiredItemsAreCountedByTheRules() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ned", "tick 3");
            String w = "irons_spellbooks:wizard_", pr = "irons_spellbooks:priest_", rapier = "irons_spellbooks:amethyst_rapier";

            QuestData d = oracleAt("oracle_mithril");
            // Each required item counts at most once. Three ingots and five helmets count one
            // each, plus the boots, giving 3.
            assertEquals("3 false", check(host, d, "oracle_mithril", "irons_spellbooks:mithril_ingot 3", w + "helmet 5", w + "boots"));
            host.player().getPersistentData().putBoolean("vectis_core_offered_essence", true);
            // Four items give 4, not 3 + 4, so the earlier progress is replaced rather than added
            // to.
            assertEquals("4 false", check(host, d, "oracle_mithril", "irons_spellbooks:mithril_ingot", w + "helmet", w + "chestplate", w + "boots"));
            // With all five items the quest completes and its progress reads 0.
            assertEquals("0 true", check(host, d, "oracle_mithril", "irons_spellbooks:mithril_ingot", w + "helmet", w + "chestplate", w + "leggings", w + "boots"));

            host.player().getPersistentData().remove("vectis_core_offered_essence");
            d = oracleAt("oracle_primordial");
            String[] priest = {pr + "helmet", pr + "chestplate", pr + "leggings", pr + "boots", "vectis_core:primordial_essence"};
            // Without the flag the essence does not count, so the four armour pieces give 4 and
            // the quest stays open.
            assertEquals("4 false", check(host, d, "oracle_primordial", priest));
            host.player().getPersistentData().putBoolean("vectis_core_offered_essence", true);
            assertEquals("0 true", check(host, d, "oracle_primordial", priest));

            d = oracleAt("oracle_defeat_fate");
            // Neither the two plain rapiers, the one with oracle_infused=2, nor the one with
            // another key counts.
            assertEquals("0 false", check(host, d, "oracle_defeat_fate", rapier + " 2", rapier + " oracle_infused=2", rapier + " other=1"));
            // Only a rapier with oracle_infused exactly 1 counts.
            assertEquals("1 false", check(host, d, "oracle_defeat_fate", rapier + " oracle_infused=1"));
        }
    }
}
