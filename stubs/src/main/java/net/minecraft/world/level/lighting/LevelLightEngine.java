// Stand-in for Minecraft's LevelLightEngine: light checks are only counted for the output.
package net.minecraft.world.level.lighting;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    private final AtomicInteger checks = new AtomicInteger();

    public void checkBlock(BlockPos pos) { checks.incrementAndGet(); }

    public int takeChecks() { return checks.getAndSet(0); }
}
