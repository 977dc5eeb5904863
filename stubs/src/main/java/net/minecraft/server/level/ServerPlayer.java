// Stand-in for Minecraft's ServerPlayer: the server's player, with stats and teleports across levels.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import standin.Out;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final ServerStatsCounter stats;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid, ServerStatsCounter stats) {
        super(level, name);
        this.server = server;
        this.stats = stats;
        setUUID(uuid);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public ServerStatsCounter getStats() { return stats; }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // Moving between levels only swaps entity stores here; no dimension-change event is posted
        // as NeoForge does.
        if (level != level()) {
            serverLevel().removeEntity(this);
            setLevel(level);
            level.store().entities.add(this);
        }
        moveTo(x, y, z, yRot, xRot);
        Out.print("teleported " + getName().getString() + " to " + level.dimension().location() + String.format(" %.2f,%.2f,%.2f", x, y, z));
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        Out.print("teleported " + getName().getString() + String.format(" to %.2f,%.2f,%.2f", x, y, z));
    }

    @Override
    protected void onDeath(DamageSource source) { server.playerDied(this); }
}
