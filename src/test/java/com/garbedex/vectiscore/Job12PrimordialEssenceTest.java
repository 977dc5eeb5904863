/*
 * Drives one player along the oracle path to oracle_primordial, then places an altar and uses it
 * while holding the primordial essence and a full priest armour set. The host's printed output is
 * searched for the quest completion, its two rewards, the Fate arena built in the boss realm,
 * Fate's spawn and the dialog trigger, and the player's dimension and position are read directly
 * afterwards. One more tick and press must send ActivateBossPacket for FATE, with Fate still at
 * full health and targeting the player, and StorySteps.attacked must see an attack within 26
 * ticks.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: the essence offered at the altar completes oracle_primordial and opens the Fate fight. */
class Job12PrimordialEssenceTest {
    @TempDir
    Path world;

    @Test
    void essenceOnTheAltarTakesThePlayerToFate() throws Exception {
        try (TestHost host = new TestHost(world)) {
            host.run("login Pia", "tick 5", "press 256");
            ServerPlayer p = host.player();
            QuestData data = StorySteps.data(host);
            // Quests are forced and oracle choices made in story order, each choice after the
            // quest before it; the tick and press that follow let getCurrentQuest settle on
            // oracle_primordial.
            QuestManager.forceCompleteQuest(p, data, "tutorial_arcane_ingot");
            QuestManager.chooseOracle(p, data, "choice_alchemist");
            QuestManager.forceCompleteQuest(p, data, "oracle_alchemist");
            QuestManager.chooseOracle(p, data, "choice_mithril");
            QuestManager.forceCompleteQuest(p, data, "oracle_mithril");
            QuestManager.forceCompleteQuest(p, data, "oracle_scroll_forge");
            host.run("tick 2", "press 256");
            assertEquals("oracle_primordial", QuestManager.getCurrentQuest(data).getId());

            // The place and use commands name the same block, 12 65 16, so the use lands on the
            // altar just placed, after the essence and all four priest pieces are in the
            // inventory.
            String out = host.run("give vectis_core:altar", "select 4", "place 12 65 16", "give vectis_core:primordial_essence",
                    "give irons_spellbooks:priest_helmet", "give irons_spellbooks:priest_chestplate",
                    "give irons_spellbooks:priest_leggings", "give irons_spellbooks:priest_boots", "use 12 65 16");
            assertTrue(out.contains("QuestCompletePacket[questTitleKey=chronicle.vectis_core.quest.oracle_primordial.title"), out);
            assertTrue(out.contains("gave Pia 5 minecraft:poisonous_potato"));
            assertTrue(out.contains("gave Pia 1 vectis_core:oracle_blood_vial"));
            // The arena is 48 wide and placed at -24,-24, so it is centred on x and z 0, where
            // Fate spawns at 0.50,5.00,0.50 and the player is put at 0.5 2.5 0.5.
            assertTrue(out.contains("structure vectis_core:arena_fate (48x20x48, 0 blocks) placed at -24,1,-24 in vectis_core:boss_realm"));
            assertTrue(out.contains("spawned vectis_core:fate at 0.50,5.00,0.50 in vectis_core:boss_realm"));
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=oracle_primordial]"));
            p = host.player();
            assertEquals("vectis_core:boss_realm", p.level().dimension().location().toString());
            assertEquals("0.5 2.5 0.5", p.getX() + " " + p.getY() + " " + p.getZ());

            out = host.run("tick 2", "press 256", "tick 1", "entities");
            assertTrue(out.contains("ActivateBossPacket[bossType=FATE]"), out);
            // Health 300.0/300.0 shows the boss took no damage before activation.
            assertTrue(out.contains("vectis_core:fate at 0.50,5.00,0.50, health 300.0/300.0, target Pia"));
            assertTrue(StorySteps.attacked(host, 26));
        }
    }
}
