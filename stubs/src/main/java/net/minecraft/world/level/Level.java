// Stand-in for Minecraft's Level: blocks, block entities and entities of one dimension; thread-safe, no physics.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Out;

/**
 * Nothing ticks or loads from chunks: unset positions read as stone up to y 62 and grass at 63 in
 * a flat store, else air, and every dimension spans y -64 to 319.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };
    public final boolean isClientSide;
    public final RandomSource random;
    protected final Store store;
    private final ResourceKey<Level> dimension;

    protected Level(Store store, ResourceKey<Level> dimension, boolean clientSide, RandomSource random) {
        this.store = store;
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.random = random;
    }

    /** What a level holds; a client view shares it with the server level. */
    public static class Store {
        public final boolean flat;
        public final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
        public final List<Entity> entities = new CopyOnWriteArrayList<>();
        public volatile BlockPos spawn = new BlockPos(0, 64, 0);

        public Store(boolean flat) { this.flat = flat; }
    }

    public Store store() { return store; }

    @Override public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
    public MinecraftServer getServer() { return null; }
    public int getMaxBuildHeight() { return 320; }
    public int getMinBuildHeight() { return -64; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = store.blocks.get(pos);
        if (state != null) return state;
        if (store.flat && pos.getY() >= getMinBuildHeight()) {
            if (pos.getY() <= 62) return Blocks.STONE.defaultBlockState();
            if (pos.getY() == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
        }
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Flags are ignored: Minecraft's setBlock updates neighbours and syncs clients according to
     * the flags, while here nothing else happens.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        store.blocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            store.blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(key, state);
                if (be != null) {
                    be.setLevel(this);
                    store.blockEntities.put(key, be);
                }
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return store.blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return store.blockEntities; }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (!isClientSide) Out.print("block update sent: " + newState + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
    }

    /**
     * Sky light is always 15 and block light 0, with no light computed.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? 15 : 0; }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return getMinBuildHeight();
    }

    public BlockPos getSharedSpawnPos() { return store.spawn; }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        store.entities.add(entity);
        Out.print("spawned " + entity + " in " + dimension.location());
        return true;
    }

    public List<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : store.entities) if (!e.isRemoved()) list.add(e);
        return list;
    }

    public void removeEntity(Entity entity) { store.entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : store.entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** The first non-air block along the segment, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        // Any non-air block stops the ray, whatever the context's block and fluid modes, and the
        // hit is the first 0.05 step inside it, always with face UP, while Minecraft traces
        // exactly against the chosen shapes and reports the face entered.
        Vec3 from = context.getFrom(), to = context.getTo();
        double length = from.distanceTo(to);
        Vec3 dir = to.subtract(from).normalize();
        for (double d = 0; d <= length; d += 0.05) {
            Vec3 p = from.add(dir.scale(d));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!getBlockState(pos).isAir()) return new BlockHitResult(p, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Out.print("sound " + sound + " (" + source.name().toLowerCase() + ") at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
    }
}
