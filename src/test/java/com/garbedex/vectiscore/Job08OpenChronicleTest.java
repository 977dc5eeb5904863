package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: C opens the quest book only for a chronicle keeper, and opening it clears the tracker. */
class Job08OpenChronicleTest {
    @TempDir
    Path world;

    @Test
    void keyOpensTheBookOnlyWithTheChronicle() {
        try (TestHost h = new TestHost(world)) {
            assertFalse(h.run("login Eve", "tick 5", "press 256", "key C").contains("QuestScreen"));
            Job05And06AltarTest.takeChronicle(h);
            String out = h.run("key C", "click 240 216");
            assertTrue(out.contains("screen opened: QuestScreen") && out.contains("screen closed: QuestScreen"), out);
            assertFalse(h.frame().contains("text \""), h.frame());
        }
    }
}
