/*
 * Draws a quest-objective banner centred at the top of the in-game HUD after each GUI frame. Other
 * code calls setObjective or clearObjective to change the shared static text and flag, and
 * onRenderGui reads them every frame. The banner is built from a left cap, a tiled middle strip
 * sized to the text width, and a right cap, and the text is drawn on top. Nothing is drawn while a
 * screen is open, when there is no player, or while no objective is set.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.VectisCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT)
public class QuestTrackerOverlay {
    private static final ResourceLocation ACHIEVEMENT_LEFT = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_lround.png");
    private static final ResourceLocation ACHIEVEMENT_CENTER = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_scale.png");
    private static final ResourceLocation ACHIEVEMENT_RIGHT = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_rround.png");
    private static final int LEFT_WIDTH = 6;
    private static final int RIGHT_WIDTH = 6;
    private static final int TILE_WIDTH = 213;
    private static final int HEIGHT = 30;
    /**
     * Static state shared by the setters and the render handler; the banner shows only when the
     * flag is true and the text is non-empty.
     */
    private static String customObjective = "";
    private static boolean useCustomObjective = false;

    public static void setObjective(String objective) {
        customObjective = objective;
        useCustomObjective = true;
        VectisCore.LOGGER.info("Overlay objective set: " + objective);
    }

    public static void clearObjective() {
        customObjective = "";
        useCustomObjective = false;
        VectisCore.LOGGER.info("Overlay objective cleared");
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Hides the banner while any screen is open, and before a player exists.
        if (mc.player == null || mc.screen != null) return;

        if (!useCustomObjective || customObjective.isEmpty()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        int textWidth = mc.font.width(customObjective);
        int padding = 14;
        int totalWidth = textWidth + padding * 2;
        // Width is the text plus 14 on each side, with a floor of 40. For example, text 100 wide
        // gives 128, which on a 480-wide screen puts x at 176.
        int displayWidth = Math.max(totalWidth, 40);
        int displayHeight = HEIGHT;
        int x = (screenWidth - displayWidth) / 2;
        // The 30-high banner starts 15 above the screen edge, so only its lower half shows, and
        // the text is drawn at y 1 inside it.
        int y = -15;

        graphics.blit(ACHIEVEMENT_LEFT, x, y, 0.0F, 0.0F, LEFT_WIDTH, displayHeight, LEFT_WIDTH, HEIGHT);

        int centerX = x + LEFT_WIDTH;
        // This is the space between the 6-wide caps. With displayWidth 128 it is 116, filled in
        // one pass that draws 116 columns of the 213-wide tile. Wider text repeats the tile and
        // clips the last piece.
        int centerWidth = displayWidth - LEFT_WIDTH - RIGHT_WIDTH;
        int currentX = 0;
        while (currentX < centerWidth) {
            int drawWidth = Math.min(TILE_WIDTH, centerWidth - currentX);
            graphics.blit(ACHIEVEMENT_CENTER, centerX + currentX, y, 0.0F, 0.0F, drawWidth, displayHeight, TILE_WIDTH, HEIGHT);
            currentX += TILE_WIDTH;
        }

        int rightX = x + displayWidth - RIGHT_WIDTH;
        graphics.blit(ACHIEVEMENT_RIGHT, rightX, y, 0.0F, 0.0F, RIGHT_WIDTH, displayHeight, RIGHT_WIDTH, HEIGHT);

        graphics.drawCenteredString(mc.font, Component.literal(customObjective), screenWidth / 2, 1, 0xFFFFFF);
    }
}
