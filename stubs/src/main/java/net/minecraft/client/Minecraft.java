// Stand-in for Minecraft's Minecraft: the client, with its player, level view, screen, task queue and frame drawing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.Frame;
import standin.Out;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private MinecraftServer server;
    public int mouseX, mouseY;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public MinecraftServer getSingleplayerServer() { return server; }
    public void setSingleplayerServer(MinecraftServer server) { this.server = server; }
    public void execute(Runnable task) { tasks.add(task); }

    public void registerBlockEntityRenderer(BlockEntityType<?> type, BlockEntityRenderer<?> renderer) { blockEntityRenderers.put(type, renderer); }
    public BlockEntityRenderer<?> getBlockEntityRenderer(BlockEntityType<?> type) { return blockEntityRenderers.get(type); }

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        // A null screen only closes one here; Minecraft's setScreen(null) opens the title screen
        // when no level is loaded, or the death screen for a dead player.
        if (old == null && newScreen == null) return;
        if (old != null) old.removed();
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            Out.print("screen opened: " + newScreen.getClass().getSimpleName());
        } else {
            Out.print("screen closed: " + old.getClass().getSimpleName());
        }
    }

    /** Joins the client to the server player: same UUID, its own persistent data, the server player's inventory. */
    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer.getName().getString(), serverPlayer.getUUID(), serverPlayer.getInventory());
        sync(serverPlayer);
    }

    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        tasks.clear();
    }

    /** Follows the server player: its level, position and (after a respawn) its inventory. */
    public void sync(ServerPlayer serverPlayer) {
        if (player == null || serverPlayer == null) return;
        if (level.serverLevel() != serverPlayer.level()) {
            level = new ClientLevel(serverPlayer.level());
            player.setLevel(level);
        }
        player.shareInventory(serverPlayer.getInventory());
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    /** One client tick: queued tasks, the open screen, the player, then one frame drawn without printing. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        if (player == null) return;
        if (screen != null) screen.tick();
        player.tick();
        // Each tick also draws a frame here, while Minecraft renders frames separately from its
        // ticks.
        renderFrame();
    }

    /** Draws one frame and returns its draw calls. */
    public List<String> renderFrame() {
        Frame.take();
        if (player != null) {
            GuiGraphics graphics = new GuiGraphics();
            renderBlockEntities();
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
            if (screen != null) screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return Frame.take();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderBlockEntities() {
        for (BlockEntity be : level.blockEntities().values()) {
            BlockEntityRenderer renderer = blockEntityRenderers.get(be.getType());
            // Here the cut-off is a fixed 16 blocks (squared distance above 256) and light is
            // always full bright 0xF000F0, unlike Minecraft, which uses each renderer's view
            // distance and the level's light.
            if (renderer == null || be.getBlockPos().distSqr(player.blockPosition()) > 16 * 16) continue;
            PoseStack pose = new PoseStack();
            pose.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
            Frame.record("block entity " + be.getType() + " at " + be.getBlockPos().getX() + "," + be.getBlockPos().getY() + "," + be.getBlockPos().getZ());
            renderer.render(be, 0.0F, pose, new MultiBufferSource.BufferSource(), 0xF000F0, OverlayTexture.NO_OVERLAY);
        }
    }
}
