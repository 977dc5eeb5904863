// The stand-in host's console: runs one player's commands against the server and the client.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class Console {
    private final MinecraftServer server;
    private final Minecraft mc = Minecraft.getInstance();
    private ServerPlayer player;

    public Console(MinecraftServer server) { this.server = server; }

    public MinecraftServer server() { return server; }

    /** The current server player object (a new one after each respawn). */
    public ServerPlayer player() { return player == null ? null : server.getPlayer(player.getUUID()); }

    /** Runs one console line; errors are printed and the console goes on. */
    public void run(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        Out.print("> " + trimmed);
        String[] a = trimmed.split("\\s+");
        try {
            execute(a);
        } catch (Exception e) {
            Out.print("error: " + e);
            for (StackTraceElement el : e.getStackTrace()) {
                if (el.getClassName().startsWith("com.garbedex")) { Out.print("  at " + el); break; }
            }
        }
    }

    private void execute(String[] a) throws Exception {
        String cmd = a[0].toLowerCase(Locale.ROOT);
        if (cmd.equals("login")) {
            if (player() != null) throw new IllegalStateException("a player is already logged in");
            player = server.login(a[1]);
            return;
        }
        if (cmd.equals("tick")) { tick(a.length > 1 ? Integer.parseInt(a[1]) : 1); return; }
        if (cmd.equals("wait")) { waitSeconds(Double.parseDouble(a[1])); return; }
        ServerPlayer p = player();
        if (p == null) throw new IllegalStateException("no player logged in (use: login NAME)");
        switch (cmd) {
            case "logout" -> { server.logout(p); player = null; }
            case "give" -> give(p, a);
            case "select" -> { p.getInventory().selected = Integer.parseInt(a[1]); Out.print("selected slot " + a[1] + ": " + p.getMainHandItem()); }
            case "place" -> place(p, pos(a, 1));
            case "break" -> breakBlock(p, pos(a, 1));
            case "use" -> use(p, pos(a, 1));
            case "toss" -> toss(p);
            case "pickup" -> pickup(p);
            case "key" -> key(a[1]);
            case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "press" -> press(Integer.parseInt(a[1]));
            case "screen" -> screen();
            case "attack" -> attack(p, a);
            case "damage" -> damage(p, a);
            case "summon" -> summon(p, a);
            case "naturalspawn" -> naturalSpawn(p, a);
            case "tp" -> tp(p, a);
            case "gamemode" -> { p.setCreative(a[1].equalsIgnoreCase("creative")); Out.print("game mode: " + a[1].toLowerCase(Locale.ROOT)); }
            case "unequip" -> unequip(p, a[1]);
            case "status" -> status(p);
            case "entities" -> entities(p);
            case "block" -> block(p, pos(a, 1));
            case "tabs" -> tabs();
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static ResourceLocation id(String s) { return s.contains(":") ? ResourceLocation.parse(s) : ResourceLocation.withDefaultNamespace(s); }

    /** One server tick, then one client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            mc.sync(player());
            mc.tick();
        }
    }

    private void waitSeconds(double seconds) throws InterruptedException {
        long start = System.nanoTime();
        int ticks = (int) Math.round(seconds * 20);
        for (int i = 0; i < ticks; i++) {
            tick(1);
            long due = start + (i + 1) * 50_000_000L;
            long sleep = (due - System.nanoTime()) / 1_000_000L;
            if (sleep > 0) Thread.sleep(sleep);
        }
    }

    private void give(ServerPlayer p, String[] a) {
        Item item = BuiltInRegistries.ITEM.getOptional(id(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown item " + a[1]));
        int count = 1;
        CompoundTag data = new CompoundTag();
        for (int i = 2; i < a.length; i++) {
            if (a[i].contains("=")) {
                String[] kv = a[i].split("=", 2);
                data.putInt(kv[0], Integer.parseInt(kv[1]));
            } else {
                count = Integer.parseInt(a[i]);
            }
        }
        ItemStack stack = new ItemStack(item, count);
        if (!data.isEmpty()) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        String given = stack.toString();
        p.getInventory().add(stack);
        Out.print("gave " + p.getName().getString() + " " + given + (stack.isEmpty() ? "" : " (" + stack.getCount() + " did not fit)"));
    }

    private void place(ServerPlayer p, BlockPos pos) {
        ItemStack held = p.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem bi)) throw new IllegalStateException("the held item is not a block: " + held);
        BlockState state = bi.getBlock().defaultBlockState();
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p.serverLevel(), pos, state, p)).isCanceled()) {
            Out.print("placing " + state + " at " + str(pos) + " was refused");
            return;
        }
        // This stub always places the block's default state; vanilla placement asks the block for
        // its state from the click context, so properties such as facing can differ.
        p.serverLevel().setBlock(pos, state, 3);
        if (!p.isCreative()) held.shrink(1);
        Out.print("placed " + state + " at " + str(pos));
    }

    private void breakBlock(ServerPlayer p, BlockPos pos) {
        BlockState state = p.serverLevel().getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p.serverLevel(), pos, state, p)).isCanceled()) {
            Out.print("breaking " + state + " at " + str(pos) + " was refused");
            return;
        }
        // Passing false removes the block without drops; a vanilla survival break also drops the
        // block's loot.
        p.serverLevel().removeBlock(pos, false);
        Out.print("broke " + state + " at " + str(pos));
    }

    private void use(ServerPlayer p, BlockPos pos) {
        BlockState state = p.serverLevel().getBlockState(pos);
        // This stub calls the block's handler directly; vanilla right-clicking first posts
        // NeoForge's RightClickBlock event and lets the held item act.
        InteractionResult result = state.useWithoutItem(p.serverLevel(), p, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        Out.print("used " + state + " at " + str(pos) + ": " + result);
    }

    private void toss(ServerPlayer p) {
        int slot = p.getInventory().selected;
        ItemStack stack = p.getInventory().getItem(slot);
        if (stack.isEmpty()) throw new IllegalStateException("nothing held");
        p.getInventory().setItem(slot, ItemStack.EMPTY);
        // This stub gives the entity no throw motion and no pickup delay, unlike vanilla
        // Player.drop, which sets both.
        ItemEntity entity = new ItemEntity(p.level(), p.getX(), p.getEyePosition().y - 0.3, p.getZ(), stack);
        String tossed = stack.toString();
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, p)).isCanceled()) {
            Out.print("toss of " + tossed + " was cancelled: it does not enter the world");
            return;
        }
        p.level().addFreshEntity(entity);
    }

    private void pickup(ServerPlayer p) {
        // This stub takes every item within two blocks, ignoring pickup delay, and posts only the
        // Post event; vanilla picks up on touch, once the delay has run out.
        List<ItemEntity> items = p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(2));
        if (items.isEmpty()) Out.print("nothing to pick up");
        for (ItemEntity item : items) {
            ItemStack original = item.getItem().copy();
            p.getInventory().add(item.getItem());
            if (item.getItem().isEmpty()) item.discard();
            Out.print("picked up " + original);
            NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(p, item, original));
        }
    }

    private void key(String name) {
        int code = name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        if (mc.screen == null) KeyMapping.click(code);
        else mc.screen.keyPressed(code, 0, 0);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 1, 0));
    }

    private void click(int x, int y) {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        mc.mouseX = x;
        mc.mouseY = y;
        mc.screen.mouseClicked(x, y, 0);
    }

    private void press(int code) {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        mc.screen.keyPressed(code, 0, 0);
    }

    private void screen() {
        Out.print("frame (" + (mc.screen == null ? "no screen" : mc.screen.getClass().getSimpleName()) + "):");
        for (String call : mc.renderFrame()) Out.print("  " + call);
    }

    private Entity nearest(ServerPlayer p, String type) {
        EntityType<?> t = BuiltInRegistries.ENTITY_TYPE.getOptional(id(type)).orElseThrow(() -> new IllegalArgumentException("unknown entity type " + type));
        return p.level().getAllEntities().stream().filter(e -> e.getType() == t && e != p)
                .min(Comparator.comparingDouble(e -> e.position().distanceToSqr(p.position())))
                .orElseThrow(() -> new IllegalStateException("no " + type + " in " + p.level().dimension().location()));
    }

    private void attack(ServerPlayer p, String[] a) {
        Entity target = nearest(p, a[1]);
        float amount = a.length > 2 ? Float.parseFloat(a[2]) : 1.0F;
        // The damage is the flat amount given, 1 by default; a vanilla player attack derives it
        // from attributes, enchantments, critical hits and cooldown.
        boolean hurt = target instanceof LivingEntity l && l.hurt(p.damageSources().playerAttack(p), amount);
        Out.print("attacked " + target.getType() + " with " + p.getMainHandItem() + ": " + (hurt ? "hit" : "no damage"));
    }

    private void damage(ServerPlayer p, String[] a) {
        Entity target = a[1].equals("me") ? p : nearest(p, a[1]);
        String typeName = a.length > 3 ? a[3].replace("minecraft:", "") : "generic";
        ResourceKey<DamageType> type = DamageTypes.ALL.get(typeName);
        if (type == null) throw new IllegalArgumentException("unknown damage type " + typeName);
        boolean hurt = target instanceof LivingEntity l && l.hurt(p.damageSources().source(type), Float.parseFloat(a[2]));
        Out.print("damaged " + target.getType() + " by " + a[2] + " (" + typeName + "): " + (hurt ? "hit" : "no damage"));
    }

    private void summon(ServerPlayer p, String[] a) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown entity type " + a[1]));
        // Unlike the vanilla summon command, this stub never calls finalizeSpawn on a mob, so no
        // spawn equipment or spawn data is set.
        Entity e = type.create(p.level());
        e.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
        p.level().addFreshEntity(e);
    }

    private void naturalSpawn(ServerPlayer p, String[] a) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id(a[1])).orElseThrow(() -> new IllegalArgumentException("unknown entity type " + a[1]));
        BlockPos pos = pos(a, 2);
        MobSpawnType reason = MobSpawnType.valueOf(a[5].toUpperCase(Locale.ROOT));
        // The default result is passed as true, so with no listener the check passes; in NeoForge
        // it starts from the entity type's registered spawn placement rule.
        MobSpawnEvent.SpawnPlacementCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, p.serverLevel(), reason, pos, true));
        if (!check.getPlacementCheckResult()) {
            Out.print("spawn of " + type + " (" + reason + ") at " + str(pos) + " failed the placement check");
            return;
        }
        Entity e = type.create(p.level());
        e.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        p.level().addFreshEntity(e);
    }

    private void tp(ServerPlayer p, String[] a) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, id(a[1])));
        if (level == null) throw new IllegalArgumentException("unknown dimension " + a[1]);
        p.teleportTo(level, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), p.getYRot(), p.getXRot());
    }

    private void unequip(ServerPlayer p, String slot) {
        IDynamicStackHandler stacks = CuriosApi.getCuriosInventory(p).flatMap(h -> h.getStacksHandler(slot))
                .orElseThrow(() -> new IllegalArgumentException("no curios slot " + slot)).getStacks();
        ItemStack stack = stacks.getStackInSlot(0);
        if (stack.isEmpty()) {
            Out.print("curios slot " + slot + " is empty");
            return;
        }
        if (stack.getItem() instanceof ICurioItem curio && !curio.canUnequip(new SlotContext(slot, p, 0, false, true), stack)) {
            Out.print("cannot unequip " + stack + " from " + slot);
            return;
        }
        stacks.setStackInSlot(0, ItemStack.EMPTY);
        p.getInventory().add(stack);
        Out.print("unequipped " + stack + " from " + slot);
    }

    private void status(ServerPlayer p) {
        Out.print(String.format("player %s at %.2f,%.2f,%.2f in %s, health %.1f/%.1f%s%s%s", p.getName().getString(), p.getX(), p.getY(), p.getZ(),
                p.level().dimension().location(), p.getHealth(), p.getMaxHealth(), p.isInvulnerable() ? ", invulnerable" : "",
                p.isNoGravity() ? ", no gravity" : "", p.isCreative() ? ", creative" : ""));
        for (MobEffectInstance e : p.getActiveEffects()) Out.print("effect " + e);
        List<String> inv = new ArrayList<>();
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (!s.isEmpty()) inv.add(i + ": " + s);
        }
        Out.print("inventory (selected " + p.getInventory().selected + "): " + (inv.isEmpty() ? "empty" : String.join(", ", inv)));
        CuriosApi.getCuriosInventory(p).ifPresent(h -> h.getCurios().forEach((id, handler) -> {
            List<String> s = new ArrayList<>();
            for (int i = 0; i < handler.getSlots(); i++) s.add(handler.getStacks().getStackInSlot(i).isEmpty() ? "empty" : handler.getStacks().getStackInSlot(i).toString());
            Out.print("curios " + id + ": " + String.join(", ", s));
        }));
        CompoundTag data = p.getPersistentData();
        for (String key : data.getAllKeys()) {
            Out.print((key.equals("vectis_core_quest_data") ? "quest data " : "persistent ") + key + " = " + data.get(key));
        }
        int playTime = p.getStats().getValue(net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.PLAY_TIME));
        Out.print("play time " + playTime + " ticks; world spawn " + str(server.overworld().getSharedSpawnPos()));
        if (mc.player != null) {
            Out.print("client: screen " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName())
                    + (mc.player.isInvulnerable() ? ", invulnerable" : "") + (mc.player.isNoGravity() ? ", no gravity" : ""));
        }
    }

    private void entities(ServerPlayer p) {
        Out.print("entities in " + p.level().dimension().location() + ":");
        for (Entity e : p.level().getAllEntities()) {
            StringBuilder sb = new StringBuilder("  " + e);
            if (e instanceof LivingEntity l) sb.append(String.format(", health %.1f/%.1f", l.getHealth(), l.getMaxHealth()));
            if (e instanceof Mob m && m.getTarget() != null) sb.append(", target ").append(m.getTarget().getName().getString());
            if (!e.getDeltaMovement().equals(Vec3.ZERO)) sb.append(String.format(", motion %.2f,%.2f,%.2f", e.getDeltaMovement().x, e.getDeltaMovement().y, e.getDeltaMovement().z));
            if (e.isNoGravity()) sb.append(", no gravity");
            Out.print(sb.toString());
        }
    }

    private void block(ServerPlayer p, BlockPos pos) {
        Level level = p.level();
        BlockEntity be = level.getBlockEntity(pos);
        Out.print("block at " + str(pos) + ": " + level.getBlockState(pos)
                + (be == null ? "" : ", block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " " + be.saveWithoutMetadata(level.registryAccess())));
    }

    private void tabs() {
        for (Map.Entry<ResourceLocation, CreativeModeTab> e : BuiltInRegistries.CREATIVE_MODE_TAB.entries()) {
            List<String> items = new ArrayList<>();
            for (ItemStack s : e.getValue().getDisplayItems()) items.add(s.getHoverName().getString() + " (" + BuiltInRegistries.ITEM.getKey(s.getItem()) + ")");
            Out.print("tab " + e.getKey() + " \"" + e.getValue().getDisplayName().getString() + "\": " + String.join(", ", items));
        }
    }

    private static String str(BlockPos p) { return p.getX() + "," + p.getY() + "," + p.getZ(); }
}
