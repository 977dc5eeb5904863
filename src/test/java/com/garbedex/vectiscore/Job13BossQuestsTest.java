/*
 * Covers both routes into a boss fight from the quest screen. On the oracle path a plain amethyst
 * rapier leaves oracle_defeat_fate at 0/1 with no Fight button, and an oracle_infused copy raises
 * it to 1. On the skverna path the four cultist pieces do the same for skverna_defeat_fate. Each
 * route then calls fight, which clicks the button and checks the arena, spawn, dialog and
 * completion. It also checks the boss has no target until the dialog is dismissed and targets the
 * player one tick after ActivateBossPacket. The oracle quest brings Skverna and the skverna quest
 * brings Fate.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import java.nio.file.Path;

import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13: boss quests show a Fight button once their items are there; it starts the fight. */
class Job13BossQuestsTest {
    @TempDir
    Path world;

    @Test
    void oracleFightNeedsTheInfusedRapier() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Ora", "tick 5", "press 256");
            // The steps end at oracle_primordial, so the quest page shows oracle_defeat_fate next;
            // the leading number is 1 here and 2 on the skverna route.
            StorySteps.reach(host, 1, "tutorial_arcane_ingot", "choice_alchemist", "choice_mithril", "oracle_scroll_forge", "oracle_primordial");
            // The 20 ticks run before the page is opened with C and captured, so the count on it
            // reflects the rapier just given.
            String page = host.run("give irons_spellbooks:amethyst_rapier", "tick 20", "key C", "screen");
            assertTrue(page.contains("text \"0/1\""), page);
            assertFalse(page.contains("\"Fight\""));
            // Only the copy tagged oracle_infused=1 counts; after it the stored progress for
            // oracle_defeat_fate is 1.
            host.run("press 256", "give irons_spellbooks:amethyst_rapier 1 oracle_infused=1", "tick 20", "key C");
            assertEquals(1, StorySteps.data(host).getProgress("oracle_defeat_fate"));
            String out = fight(host, "oracle_defeat_fate", "arena_skverna", "skverna at 0.50,2.00", "SKVERNA", SkvernaEntity.class);
            assertTrue(out.contains("oracle_defeat_fate.title, isLastQuest=true]"), out);
            assertTrue(StorySteps.boss(host, SkvernaEntity.class).isFightStarted());
        }
    }

    @Test
    void skvernaFightNeedsTheCultistSet() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Cul", "tick 5", "press 256");
            StorySteps.reach(host, 2, "tutorial_arcane_ingot", "choice_alchemist", "choice_mithril", "skverna_scroll_forge");
            host.run("give irons_spellbooks:cultist_helmet", "give irons_spellbooks:cultist_chestplate",
                    "give irons_spellbooks:cultist_leggings", "give irons_spellbooks:cultist_boots", "tick 20", "key C");
            String out = fight(host, "skverna_defeat_fate", "arena_fate", "fate at 0.50,5.00", "FATE", FateEntity.class);
            assertTrue(out.contains("skverna_defeat_fate.title, isLastQuest=false]"), out);
            assertTrue(StorySteps.boss(host, FateEntity.class).isFightStarted());
        }
    }

    /**
     * Needs the quest page open with Fight showing. boss is the spawn text up to the y coordinate,
     * and ",0.50" is appended for z. type is the name in ActivateBossPacket and cls picks the boss
     * entity. Returns the click's output so callers can check isLastQuest.
     */
    private static String fight(TestHost host, String quest, String arena, String boss, String type, Class<? extends Mob> cls) {
        assertTrue(host.frame().contains("text \"Fight\""));
        // The click at 260,185 hits the Fight button asserted above; two ticks let the fight set
        // up.
        String out = host.run("click 260 185", "tick 2");
        assertTrue(out.contains("QuestCompletePacket[questTitleKey=chronicle.vectis_core.quest." + quest + ".title"), out);
        assertTrue(out.contains("structure vectis_core:" + arena + " (48x20x48, 0 blocks) placed at -24,1,-24 in vectis_core:boss_realm"));
        assertTrue(out.contains("spawned vectis_core:" + boss + ",0.50 in vectis_core:boss_realm"));
        assertTrue(out.contains("DialogTriggerPacket[sequenceId=" + quest + "]"));
        assertTrue(out.contains("screen opened: DialogScreen"));
        assertTrue(StorySteps.data(host).isQuestCompleted(quest));
        Mob mob = StorySteps.boss(host, cls);
        // The boss waits without a target while the dialog is open. The press that dismisses it
        // sends ActivateBossPacket, and one tick later the boss targets the player.
        assertNull(mob.getTarget());
        assertTrue(host.run("press 256").contains("ActivateBossPacket[bossType=" + type + "]"));
        host.run("tick 1");
        assertEquals(host.player(), mob.getTarget());
        return out;
    }
}
