// Stand-in for Minecraft's MinecraftServer: the integrated server, with its levels, players, task queue, ticks and saves.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import standin.Out;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.DropRulesEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class MinecraftServer {
    private final Path worldDir;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, ServerStatsCounter> stats = new ConcurrentHashMap<>();

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        this.seed = seed;
    }

    /** Creates the overworld (posting its load event), then posts ServerStartingEvent. */
    public void start() {
        getLevel(Level.OVERWORLD);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        Out.print("server started" + (worldDir != null ? " (world " + worldDir + ")" : ""));
    }

    public StructureTemplateManager getStructureManager() { return structureManager; }
    public ServerLevel overworld() { return getLevel(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
    /**
     * Tasks are always queued until the next tickServer, even from the server thread, whereas the
     * game's server runs a task at once when called on its own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** The level of a dimension: the overworld, or one a loaded mod defines in data/<ns>/dimension/<path>.json; else null. */
    public synchronized ServerLevel getLevel(ResourceKey<Level> key) {
        ServerLevel level = levels.get(key);
        if (level != null) return level;
        ResourceLocation id = key.location();
        boolean overworld = key == Level.OVERWORLD;
        // Levels are made lazily on first request, from a dimension file on the classpath; the
        // game creates all its dimensions during startup, before ServerStartingEvent.
        if (!overworld && MinecraftServer.class.getClassLoader().getResource("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json") == null) {
            return null;
        }
        Path data = worldDir == null ? null : worldDir.resolve("data").resolve(id.getNamespace() + "_" + id.getPath());
        level = new ServerLevel(this, key, overworld, data, seed + id.hashCode());
        // The world spawn is kept with the world, in level.dat, as the game keeps it.
        CompoundTag saved = overworld && worldDir != null ? readNbt(worldDir.resolve("level.dat")) : null;
        // Spawn is read from the root of level.dat here, while the game's level.dat nests SpawnX,
        // SpawnY and SpawnZ inside a Data compound.
        if (saved != null) level.store().spawn = new BlockPos(saved.getInt("SpawnX"), saved.getInt("SpawnY"), saved.getInt("SpawnZ"));
        levels.put(key, level);
        Out.print("level loaded: " + id);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        return level;
    }

    // ---- players -------------------------------------------------------------------------

    public static UUID uuidOf(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }

    public ServerPlayer login(String name) {
        UUID uuid = uuidOf(name);
        CompoundTag saved = readNbt(playerFile(uuid));
        ServerLevel level = overworld();
        if (saved != null) {
            ServerLevel savedLevel = getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(saved.getString("Dimension"))));
            if (savedLevel != null) level = savedLevel;
        }
        ServerStatsCounter counter = stats.computeIfAbsent(uuid, u -> new ServerStatsCounter());
        ServerPlayer player = new ServerPlayer(this, level, name, uuid, counter);
        if (saved != null) {
            loadPlayer(player, saved);
        } else {
            BlockPos spawn = level.getSharedSpawnPos();
            player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        }
        level.store().entities.add(player);
        players.add(player);
        Minecraft.getInstance().setSingleplayerServer(this);
        Minecraft.getInstance().connect(player);
        Out.print(name + " joined the game at " + String.format("%.2f,%.2f,%.2f", player.getX(), player.getY(), player.getZ()) + " in " + level.dimension().location());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer(player);
        // Every level's saved data is written on each logout here; the game saves only the leaving
        // player at that point.
        for (ServerLevel level : getAllLevels()) level.getDataStorage().save();
        player.serverLevel().removeEntity(player);
        player.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        Minecraft.getInstance().disconnect();
        Out.print(player.getName().getString() + " left the game");
    }

    /** A player died: the inventory drops, curios follow the drop rules, and the player respawns on the next tick. */
    public void playerDied(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Items drop at the player's exact position, with no keepInventory check, unlike the
            // game, which scatters death drops and honours that rule.
            if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), stack));
        }
        player.getInventory().clearContent();
        DropRulesEvent rules = NeoForge.EVENT_BUS.post(new DropRulesEvent(player));
        CuriosApi.getCuriosInventory(player).ifPresent(handler -> handler.getCurios().values().forEach(h -> {
            IDynamicStackHandler stacks = h.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (stack.isEmpty()) continue;
                ICurio.DropRule rule = rules.ruleFor(stack);
                if (rule == ICurio.DropRule.ALWAYS_KEEP) {
                    Out.print("curios kept on death: " + stack);
                    continue;
                }
                if (rule != ICurio.DropRule.DESTROY) level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), stack));
                stacks.setStackInSlot(i, ItemStack.EMPTY);
            }
        }));
        // The player respawns on the next tick by itself; in the game a dead player stays dead
        // until the client asks to respawn.
        execute(() -> respawn(player));
    }

    private void respawn(ServerPlayer old) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(this, level, old.getName().getString(), old.getUUID(), old.getStats());
        player.setCreative(old.isCreative());
        BlockPos spawn = level.getSharedSpawnPos();
        // Always the block-centred overworld shared spawn, with no bed or respawn point as the
        // game uses.
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        old.serverLevel().removeEntity(old);
        old.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        players.set(players.indexOf(old), player);
        player.serverLevel().store().entities.add(player);
        Out.print(player.getName().getString() + " respawned at " + String.format("%.2f,%.2f,%.2f", player.getX(), player.getY(), player.getZ()));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        Minecraft.getInstance().sync(player);
    }

    // ---- ticking and saving ------------------------------------------------------------------

    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        for (ServerLevel level : getAllLevels()) level.tick();
        for (ServerPlayer player : players) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            player.getStats().increment(Stats.CUSTOM.get(Stats.PLAY_TIME), 1);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        for (ServerLevel level : getAllLevels()) level.flushRecords();
    }

    public void saveAll() {
        for (ServerPlayer p : players) savePlayer(p);
        for (ServerLevel level : getAllLevels()) level.getDataStorage().save();
        if (worldDir != null) {
            BlockPos spawn = overworld().getSharedSpawnPos();
            CompoundTag tag = new CompoundTag();
            tag.putInt("SpawnX", spawn.getX());
            tag.putInt("SpawnY", spawn.getY());
            tag.putInt("SpawnZ", spawn.getZ());
            writeNbt(worldDir.resolve("level.dat"), tag);
        }
    }

    /** A server stop: every player is logged out, then the world is saved. */
    public void stopServer() {
        for (ServerPlayer p : players) logout(p);
        saveAll();
    }

    private Path playerFile(UUID uuid) { return worldDir == null ? null : worldDir.resolve("playerdata").resolve(uuid + ".dat"); }

    private static CompoundTag readNbt(Path file) {
        if (file == null || !Files.exists(file)) return null;
        try {
            return NbtIo.readCompressed(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeNbt(Path file, CompoundTag tag) {
        try {
            NbtIo.writeCompressed(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void savePlayer(ServerPlayer player) {
        Path file = playerFile(player.getUUID());
        if (file != null) {
            CompoundTag tag = new CompoundTag();
            // Player files use this stub's own layout, with X, Y and Z doubles and PlayTime kept
            // here, rather than the game's Pos list and separate stats file, so they do not match
            // real saves.
            tag.put("PersistentData", player.getPersistentData().copy());
            ListTag inventory = new ListTag();
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.isEmpty()) continue;
                CompoundTag s = (CompoundTag) stack.save(player.registryAccess());
                s.putInt("Slot", i);
                inventory.add(s);
            }
            tag.put("Inventory", inventory);
            tag.putInt("SelectedItemSlot", player.getInventory().selected);
            CompoundTag curios = new CompoundTag();
            CuriosApi.getCuriosInventory(player).ifPresent(h -> h.getCurios().forEach((id, handler) -> {
                ListTag stacks = new ListTag();
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    stacks.add(stack.isEmpty() ? new CompoundTag() : stack.save(player.registryAccess()));
                }
                curios.put(id, stacks);
            }));
            tag.put("Curios", curios);
            tag.putDouble("X", player.getX());
            tag.putDouble("Y", player.getY());
            tag.putDouble("Z", player.getZ());
            tag.putString("Dimension", player.level().dimension().location().toString());
            tag.putInt("PlayTime", player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)));
            tag.putBoolean("Creative", player.isCreative());
            tag.putBoolean("NoGravity", player.isNoGravity());
            tag.putBoolean("Invulnerable", player.isInvulnerable());
            writeNbt(file, tag);
        }
    }

    private void loadPlayer(ServerPlayer player, CompoundTag tag) {
        CompoundTag persistent = tag.getCompound("PersistentData");
        for (String key : persistent.getAllKeys()) player.getPersistentData().put(key, persistent.get(key).copy());
        ListTag inventory = tag.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < inventory.size(); i++) {
            CompoundTag s = inventory.getCompound(i);
            player.getInventory().setItem(s.getInt("Slot"), ItemStack.parseOptional(player.registryAccess(), s));
        }
        player.getInventory().selected = tag.getInt("SelectedItemSlot");
        CompoundTag curios = tag.getCompound("Curios");
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElseThrow();
        handler.getCurios().forEach((id, h) -> {
            ListTag stacks = curios.getList(id, Tag.TAG_COMPOUND);
            for (int i = 0; i < stacks.size() && i < h.getSlots(); i++) {
                ItemStack stack = ItemStack.parseOptional(player.registryAccess(), stacks.getCompound(i));
                if (!ItemStack.isSameItemSameComponents(stack, h.getStacks().getStackInSlot(i))) h.getStacks().setStackInSlot(i, stack);
            }
        });
        player.moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), 0, 0);
        player.getStats().setValue(Stats.CUSTOM.get(Stats.PLAY_TIME), tag.getInt("PlayTime"));
        player.setCreative(tag.getBoolean("Creative"));
        player.setNoGravity(tag.getBoolean("NoGravity"));
        player.setInvulnerable(tag.getBoolean("Invulnerable"));
    }
}
