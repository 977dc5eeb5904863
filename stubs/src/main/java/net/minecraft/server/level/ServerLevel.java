// Stand-in for Minecraft's ServerLevel: a level the server ticks, with saved data, structures and recorded particles.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Out;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<String, Integer> particles = new TreeMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flat, Path dataFolder, long seed) {
        super(new Store(flat), dimension, false, RandomSource.create(seed));
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, REGISTRIES);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        // The angle is ignored; the game stores it as the spawn angle.
        store.spawn = pos.immutable();
        Out.print("world spawn set to " + pos.getX() + "," + pos.getY() + "," + pos.getZ() + " in " + dimension().location());
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only tallies the particles for flushRecords and returns count, while the game sends them
        // to nearby players and returns how many players received them.
        synchronized (particles) { particles.merge(type.toString(), count, Integer::sum); }
        return count;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    /** One server tick of this level: entities, then block entities with a ticker. */
    public void tick() {
        for (Entity e : store.entities) {
            if (!e.isRemoved() && !(e instanceof ServerPlayer)) e.tick();
            if (e.isRemoved() && !(e instanceof ServerPlayer)) {
                store.entities.remove(e);
                Out.print("removed " + e + " (" + e.getRemovalReason().name().toLowerCase() + ")");
            }
        }
        for (BlockEntity be : new ArrayList<>(store.blockEntities.values())) tickBlockEntity(be);
        flushRecords();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    /** Prints the particles and light updates recorded since the last call. */
    public void flushRecords() {
        synchronized (particles) {
            particles.forEach((type, n) -> Out.print("particles " + type + " x" + n + " in " + dimension().location()));
            particles.clear();
        }
        int lights = chunkSource.getLightEngine().takeChecks();
        if (lights > 0) Out.print("light updates: " + lights + " in " + dimension().location());
    }
}
