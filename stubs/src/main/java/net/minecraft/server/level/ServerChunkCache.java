// Stand-in for Minecraft's ServerChunkCache: only its light engine is used.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerChunkCache {
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public LevelLightEngine getLightEngine() { return lightEngine; }
}
