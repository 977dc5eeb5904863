// Stand-in for Minecraft's ClientLevel: the client's view of the player's level, sharing its blocks and entities.
package net.minecraft.client.multiplayer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel.store(), serverLevel.dimension(), true, RandomSource.create());
        this.serverLevel = serverLevel;
    }

    public Level serverLevel() { return serverLevel; }
}
