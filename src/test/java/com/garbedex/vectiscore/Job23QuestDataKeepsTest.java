/*
 * Keeps a player's quest data through logout and login, death and respawn, and a full restart of
 * the TestHost on the same world folder. The player's .dat file is read directly and checked
 * against the in-game snapshot. It is then edited so that knowledgeTier is 7, after which the next
 * login must give the player fresh QuestData with the stored tier written back as 0. snap turns
 * the data into one string, so each check is a single equality.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.TreeSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 23: quest data survives logout/login, a host restart and respawn; unreadable data is replaced by fresh data. */
class Job23QuestDataKeepsTest {
    @TempDir
    Path world;

    /**
     * Sorted copies make the string independent of collection order. Fields run progress,
     * completed quests, seen dialogs, knowledge tier, current path, alignment points and path
     * lock, which is why the line further down can end in MASTER 1 20 true.
     */
    static String snap(QuestData d) {
        return new TreeMap<>(d.getQuestProgress()) + " " + new TreeSet<>(d.getCompletedQuests()) + " " + new TreeSet<>(d.getSeenDialogs())
                + " " + d.getKnowledgeTier() + " " + d.getCurrentPath() + " " + d.getAlignmentPoints() + " " + d.isPathLocked();
    }

    private static String data(TestHost host) {
        return snap(PlayerDataProvider.getQuestData(host.player()));
    }

    @Test
    void questDataKeepsAndUnreadableDataIsReplaced() throws Exception {
        String saved;
        // The file name comes from uuidOf("Kai"), so it points at the same file in every host
        // built on this folder.
        Path file = world.resolve("playerdata").resolve(MinecraftServer.uuidOf("Kai") + ".dat");
        try (TestHost host = new TestHost(world)) {
            host.run("login Kai", "tick 3");
            ServerPlayer p = host.player();
            QuestData d = PlayerDataProvider.getQuestData(p);
            QuestManager.forceCompleteQuest(p, d, "tutorial_arcane_ingot");
            QuestManager.chooseSkverna(p, d, "choice_alchemist");
            QuestManager.forceCompleteQuest(p, d, "skverna_alchemist");
            host.run("tick 3");
            saved = data(host);
            host.run("logout", "login Kai");
            assertEquals(saved, data(host));
            // A death and the respawn after it must leave the snapshot unchanged.
            host.run("damage me 100", "tick 1");
            assertEquals(saved, data(host));

            p = host.player();
            d = PlayerDataProvider.getQuestData(p);
            QuestManager.chooseOracle(p, d, "choice_mithril");
            QuestManager.grantKnowledge(d);
            d.addProgress("oracle_mithril", 3);
            host.run("tick 3");
            saved = data(host);
            // The ending reads tier MASTER, path 1, alignment 20 and locked true, in snap's field
            // order.
            assertTrue(saved.contains("{oracle_mithril=3}") && saved.contains("choice_mithril_skverna_oracle") && saved.endsWith("MASTER 1 20 true"), saved);
        }
        // The end of input stops the server, which logs the player out, so the file holds the dialog seen last.
        QuestData onDisk = new QuestData();
        // The quest data sits under PersistentData as the vectis_core_quest_data compound; loading
        // it into a new QuestData must give the same snapshot.
        onDisk.deserializeNBT(null, NbtIo.readCompressed(file).getCompound("PersistentData").getCompound("vectis_core_quest_data"));
        assertEquals(saved, snap(onDisk));
        try (TestHost host = new TestHost(world)) {
            host.run("login Kai");
            assertEquals(saved, data(host));
        }

        CompoundTag tag = NbtIo.readCompressed(file);
        // A knowledgeTier of 7 is the one change made; at the next login the data is replaced as a
        // whole, equal to new QuestData, and the stored tier reads 0.
        tag.getCompound("PersistentData").getCompound("vectis_core_quest_data").putInt("knowledgeTier", 7);
        NbtIo.writeCompressed(tag, file);
        try (TestHost host = new TestHost(world)) {
            host.run("login Kai");
            assertEquals(snap(new QuestData()), data(host));
            assertEquals(0, host.player().getPersistentData().getCompound("vectis_core_quest_data").getInt("knowledgeTier"));
        }
    }
}
