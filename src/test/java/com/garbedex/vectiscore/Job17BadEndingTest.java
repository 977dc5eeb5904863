/*
 * Checks that the bad ending is granted only to a player who has offered Fate's feather. A
 * BadEndingPacket sent early changes neither the invulnerable flag nor the vectis_core_immortal
 * persistent flag. On the skverna path, giving the feather completes skverna_offer_feather as the
 * last quest and shows the completion text, and dismissing it sends BadEndingPacket. After logging
 * out and in again the player is invulnerable, floats without gravity, sits at y -64.0 and has
 * regeneration, resistance and absorption.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.network.BadEndingPacket;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: offering the feather ends the story and makes the player immortal, also after each login. */
class Job17BadEndingTest {
    @TempDir
    Path world;

    /**
     * Checks position, invulnerability and each of the three effects; the effect's name is the
     * message when one is missing.
     */
    private static void assertImmortal(ServerPlayer p) {
        assertEquals(-64.0, p.getY());
        assertTrue(p.isInvulnerable());
        for (MobEffect effect : new MobEffect[]{MobEffects.REGENERATION, MobEffects.DAMAGE_RESISTANCE, MobEffects.ABSORPTION}) {
            assertTrue(p.hasEffect(effect), effect.toString());
        }
    }

    @Test
    void offeringTheFeatherEndsTheStoryWithAnImmortalPlayer() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Zoe", "tick 5", "press 256");
            // the ending is refused to a player who has not offered the feather
            PacketDistributor.sendToServer(new BadEndingPacket());
            host.run("tick 1");
            assertFalse(host.player().isInvulnerable() || host.player().getPersistentData().getBoolean("vectis_core_immortal"));
            StorySteps.reach(host, 2, "tutorial_arcane_ingot", "choice_alchemist", "choice_mithril", "skverna_scroll_forge", "skverna_defeat_fate");
            // Holding the feather for 20 ticks is enough to complete skverna_offer_feather.
            String out = host.run("give vectis_core:fate_feather", "tick 20");
            assertTrue(out.contains("QuestCompletePacket[questTitleKey=chronicle.vectis_core.quest.skverna_offer_feather.title, isLastQuest=true]"), out);
            assertTrue(out.contains("DialogTriggerPacket[sequenceId=skverna_offer_feather]"));
            assertTrue(host.frame().contains("text \"Your story is complete. Congratulations!\""));
            // Completing the quest alone does not make the player invulnerable.
            assertFalse(host.player().isInvulnerable());

            assertTrue(host.run("press 256", "tick 1").contains("BadEndingPacket[]"));
            // The immortal state is checked only after a new login, so it must be applied again
            // when the player joins.
            host.run("logout", "login Zoe", "tick 1");
            assertImmortal(host.player());
            assertTrue(host.player().isNoGravity());
        }
    }
}
