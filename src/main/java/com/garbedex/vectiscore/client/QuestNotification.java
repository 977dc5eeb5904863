/*
 * Queues quest-completion banners and draws the first one in the top-left corner after every GUI
 * render. showQuestComplete appends an entry, and onRenderGui draws the head entry and counts its
 * life down by one per frame, removing it at zero so the next queued banner can start.
 * renderNotification turns the elapsed count into slide-in and slide-out progress. It sizes a
 * three-piece banner to fit the text, draws the lines, and plays a sound once as the slide-in
 * nears its end.
 */
package com.garbedex.vectiscore.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT)
public class QuestNotification {

    private static final List<NotificationEntry> NOTIFICATIONS = new ArrayList<>();

    private static final ResourceLocation LEFT_ROUND = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_lround.png");
    private static final ResourceLocation SCALE = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_scale.png");
    private static final ResourceLocation RIGHT_ROUND = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_rround.png");

    private static final int CORNER_WIDTH = 6;
    private static final int CORNER_HEIGHT = 30;
    private static final int SCALE_WIDTH = 213;
    private static final int SCALE_HEIGHT = 30;
    private static final int ANIMATION_TICKS = 20;
    /**
     * Each banner lives 20 + 640 + 20 = 680 counts: slide in, hold, slide out.
     */
    private static final int DISPLAY_TICKS = 40 * 16;
    private static final int TOTAL_TICKS = ANIMATION_TICKS * 2 + DISPLAY_TICKS;
    private static final int MIN_WIDTH = 200;
    private static final int MAX_WIDTH = 450;

    private static final int TEXT_BLACK = 0x000000;
    private static final int TEXT_DARK_GRAY = 0x444444;
    private static final int TEXT_GOLD = 0xFFD700;

    private static final float SOUND_VOLUME = 0.15F;

    /**
     * Per-banner state; ticksRemaining counts down from totalTicks, and soundPlayed ensures the
     * sound fires only once.
     */
    private static class NotificationEntry {
        final String questTitleKey;
        int ticksRemaining;
        final int totalTicks;
        boolean soundPlayed = false;
        final boolean isLastQuest;

        NotificationEntry(String questTitleKey, int totalTicks, boolean isLastQuest) {
            this.questTitleKey = questTitleKey;
            this.totalTicks = totalTicks;
            this.ticksRemaining = totalTicks;
            this.isLastQuest = isLastQuest;
        }
    }

    public static void showQuestComplete(String questTitleKey, boolean isLastQuest) {
        // Entries are appended in call order, duplicates included, and shown one after another.
        NOTIFICATIONS.add(new NotificationEntry(questTitleKey, TOTAL_TICKS, isLastQuest));
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (NOTIFICATIONS.isEmpty()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Minecraft mc = Minecraft.getInstance();

        // Only the head of the queue is drawn; later entries wait until it is removed.
        NotificationEntry entry = NOTIFICATIONS.get(0);
        int y = 10;

        renderNotification(graphics, mc, y, entry);

        // The count drops once per render event, that is once per frame, so a banner's on-screen
        // time depends on frame rate.
        entry.ticksRemaining--;
        if (entry.ticksRemaining <= 0) {
            NOTIFICATIONS.remove(0);
        }
    }

    private static void renderNotification(GuiGraphics graphics, Minecraft mc, int y, NotificationEntry entry) {
        int elapsed = entry.totalTicks - entry.ticksRemaining;
        // elapsed runs from 0 to 679; exiting starts at 661 because the test is strict.
        boolean isEntering = elapsed < ANIMATION_TICKS;
        boolean isExiting = elapsed > ANIMATION_TICKS + DISPLAY_TICKS;

        float progress;
        if (isEntering) {
            progress = elapsed / (float) ANIMATION_TICKS;
            // Ease-out cubic: at elapsed 10, t = 0.5 and progress = 1 − 0.125 = 0.875.
            progress = 1.0F - (float) Math.pow(1.0F - progress, 3);
        } else if (isExiting) {
            // Cubic slide-out: at elapsed 670, the base is 1 − 10/20 = 0.5 and progress = 0.125.
            progress = 1.0F - ((elapsed - ANIMATION_TICKS - DISPLAY_TICKS) / (float) ANIMATION_TICKS);
            progress = (float) Math.pow(progress, 3);
        } else {
            progress = 1.0F;
        }

        Component titleText = Component.translatable(entry.questTitleKey);
        Component completedText;
        Component subtitleText;

        // Both branches use the same heading; only the subtitle differs for the last quest.
        if (entry.isLastQuest) {
            completedText = Component.translatable("notification.vectis_core.quest_completed");
            subtitleText = Component.translatable("notification.vectis_core.congratulations");
        } else {
            completedText = Component.translatable("notification.vectis_core.quest_completed");
            subtitleText = Component.translatable("notification.vectis_core.check_chronicle");
        }

        int titleWidth = mc.font.width(titleText);
        int completedWidth = mc.font.width(completedText);
        int spaceWidth = mc.font.width(" ");
        int firstLineWidth = completedWidth + spaceWidth + titleWidth;
        int secondLineWidth = mc.font.width(subtitleText);
        int maxTextWidth = Math.max(firstLineWidth, secondLineWidth);
        int padding = 20;
        // Widest line plus 40 px padding, clamped to 200–450: a 250 px line gives 290, and a 100
        // px line gives 200.
        int totalWidth = Math.min(MAX_WIDTH, Math.max(MIN_WIDTH, maxTextWidth + padding * 2));
        int height = 46;

        int targetX = 10;
        // x moves from 20 − totalWidth at progress 0 (right edge at 20) to 10 at progress 1, so
        // the banner slides in from the left.
        int x = (int)(targetX + (targetX - totalWidth) * (1.0F - progress));

        graphics.blit(LEFT_ROUND, x, y, 0, 0, CORNER_WIDTH, CORNER_HEIGHT, CORNER_WIDTH, CORNER_HEIGHT);
        int scaleStartX = x + CORNER_WIDTH;
        int scaleWidth = totalWidth - CORNER_WIDTH * 2;
        // The middle strip is tiled in 213 px pieces with the last one cropped: width 290 leaves
        // 278, drawn as 213 + 65.
        for (int i = 0; i < scaleWidth; i += SCALE_WIDTH) {
            int drawWidth = Math.min(SCALE_WIDTH, scaleWidth - i);
            graphics.blit(SCALE, scaleStartX + i, y, 0, 0, drawWidth, SCALE_HEIGHT, SCALE_WIDTH, SCALE_HEIGHT);
        }
        int rightX = x + totalWidth - CORNER_WIDTH;
        graphics.blit(RIGHT_ROUND, rightX, y, 0, 0, CORNER_WIDTH, CORNER_HEIGHT, CORNER_WIDTH, CORNER_HEIGHT);

        int textX = x + CORNER_WIDTH + 6;
        int textY = y + 5;
        int lineHeight = mc.font.lineHeight + 2;

        // The heading is drawn black, with the gold, shadowed title right after it; the subtitle
        // goes one line plus 2 px lower.
        Component prefix = Component.translatable("notification.vectis_core.quest_completed");
        graphics.drawString(mc.font, prefix, textX, textY, TEXT_BLACK, false);
        int prefixWidth = mc.font.width(prefix);
        graphics.drawString(mc.font, titleText, textX + prefixWidth, textY, TEXT_GOLD, true);
        graphics.drawString(mc.font, subtitleText, textX, textY + lineHeight, TEXT_DARK_GRAY, false);

        // progress first reaches 0.95 at elapsed 13 (1 − 0.35³ ≈ 0.957), so the sound plays once,
        // late in the slide-in.
        if (!entry.soundPlayed && isEntering && progress >= 0.95F) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 0.1F));
            entry.soundPlayed = true;
        }
    }
}
