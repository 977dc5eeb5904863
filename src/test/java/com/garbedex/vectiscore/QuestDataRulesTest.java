/*
 * Round-trips QuestData through serializeNBT and deserializeNBT, checks that an empty tag resets
 * every field, and traces the alignment clamp step by step. State is compared through
 * Job23QuestDataKeepsTest.snap, a single string of all fields whose default form is {} [] []
 * LOCKED 0 0 false. This means a field lost in any direction changes the comparison.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garbedex.vectiscore.capability.KnowledgeTier;
import com.garbedex.vectiscore.capability.QuestData;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;

/** Jobs 11, 23: QuestData's save/load of every field, the alignment clamp and defaults for missing keys. */
class QuestDataRulesTest {
    /**
     * Sets every field away from its default, including a negative progress value and the last
     * knowledge tier, so a field that fails to save or load would change the snapshot.
     */
    private static QuestData filled() {
        QuestData d = new QuestData();
        d.addProgress("oracle_mithril", 3);
        d.addProgress("skverna_pyrium", -2);
        d.completeQuest("tutorial_arcane_ingot");
        d.completeQuest("choice_alchemist_oracle");
        d.addSeenDialog("spawn");
        d.addSeenDialog("book_pickup");
        d.setKnowledgeTier(KnowledgeTier.values()[KnowledgeTier.values().length - 1]);
        d.setCurrentPath(QuestData.PATH_SKVERNA);
        d.setAlignmentPoints(-60);
        d.setPathLocked(true);
        return d;
    }

    @Test
    void saveAndLoadKeepEveryFieldAndReplaceOldState() {
        QuestData loaded = new QuestData();
        loaded.addProgress("stale", 9);
        loaded.completeQuest("stale_done");
        loaded.addSeenDialog("stale_seen");
        // Loading into an object that holds stale entries checks that deserializeNBT replaces the
        // collections rather than adding to them. The provider argument is passed as null.
        loaded.deserializeNBT(null, filled().serializeNBT(null));
        assertEquals(Job23QuestDataKeepsTest.snap(filled()), Job23QuestDataKeepsTest.snap(loaded));
    }

    @Test
    void missingKeysReadAsDefaults() {
        QuestData d = filled();
        // Missing keys read as defaults instead of keeping the values that filled() set.
        d.deserializeNBT(null, new CompoundTag());
        assertEquals(Job23QuestDataKeepsTest.snap(new QuestData()), Job23QuestDataKeepsTest.snap(d));
        assertEquals("{} [] [] LOCKED 0 0 false", Job23QuestDataKeepsTest.snap(d));
    }

    @Test
    void alignmentIsClampedToPlusMinus100() {
        QuestData d = new QuestData();
        // Each pair is the amount added and the expected total. 90; 90+25 = 115 clamps to 100;
        // 100-250 clamps to -100; -100-1 stays -100; -100+30 = -70; -70+170 = 100. The clamp
        // applies after each addition, so excess is dropped, not carried over.
        int[][] steps = {{90, 90}, {25, 100}, {-250, -100}, {-1, -100}, {30, -70}, {170, 100}};
        for (int[] s : steps) {
            d.addAlignmentPoints(s[0]);
            assertEquals(s[1], d.getAlignmentPoints(), "after adding " + s[0]);
        }
    }
}
