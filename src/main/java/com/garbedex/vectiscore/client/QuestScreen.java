/*
 * Draws a client-side quest book from the player's quest data and handles its input. The quests
 * tab shows the first available quest or a two-path choice, and the dialogs tab lists seen dialogs
 * for replay. Each frame, render dims the world, draws the frame, title strip and tab image, hands
 * off to the quest or dialog renderer, then draws the close button and any item tooltip.
 * mouseClicked repeats the same geometry to send left clicks to tab switching, dialog replay,
 * paging, closing, or a choice or boss-fight packet to the server, and it closes the screen before
 * sending. A static reference to the open instance lets refreshCurrentScreen reload data and
 * rebuild the screen, and tick re-derives the shown quest about once a second.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.network.ServerboundChoicePacket;
import com.garbedex.vectiscore.network.ServerboundStartBossFightPacket;
import com.garbedex.vectiscore.quest.Quest;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Two-tab quest book. The quests tab shows either the current quest with its rewards and progress,
 * or a two-path choice. The dialogs tab lists seen dialogs for replay. Hit-testing in mouseClicked
 * recomputes the layout that render draws, except for the choice buttons, whose y it takes from
 * the last frame.
 */
public class QuestScreen extends Screen {

    /**
     * Selects which renderer and which click branch run; changes go through switchTab so the
     * dialog page is reset at the same time.
     */
    private enum Tab {
        QUESTS, DIALOGS
    }

    /**
     * Held per instance, so every newly constructed screen starts on the quest tab.
     */
    private Tab currentTab = Tab.QUESTS;
    /**
     * Zero-based page of the dialog list; switchTab resets it to 0, and the pager arrows in
     * mouseClicked move it by one within 0..totalPages-1.
     */
    private int dialogPage = 0;
    /**
     * A page holds up to 14 entries, split as up to 7 in the left column and the rest in the
     * right, e.g. a page with 10 entries shows 7 left and 3 right.
     */
    private static final int DIALOGS_PER_PAGE = 14;

    /**
     * Points at the open screen so static callers can refresh it; set by the constructor and
     * cleared in onClose, so refreshCurrentScreen does nothing once the book is closed.
     */
    private static QuestScreen currentInstance = null;

    /**
     * Each blit below passes a texture's own size as the texture size, so the whole image maps
     * onto the drawn rectangle.
     */
    private static final ResourceLocation BOOK_FRAME           = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/book_frame.png");
    private static final ResourceLocation TITLE_STRIP          = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/title_strip.png");
    private static final ResourceLocation CLOSE_NORMAL         = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/close_normal.png");
    private static final ResourceLocation CLOSE_HOVER          = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/close_hover.png");
    private static final ResourceLocation TAB_QUESTS           = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/chronicle_tab_quests.png");
    private static final ResourceLocation TAB_DIALOGS          = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/chronicle_tab_dialogs.png");
    private static final ResourceLocation DIALOG_FRAME         = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/dialogs/dialog_tab_frame.png");
    private static final ResourceLocation PICK_BUTTON          = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/pick_button.png");
    private static final ResourceLocation PICK_BUTTON_HOVER    = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/pick_button_hover.png");

    private static final ResourceLocation ACHIEVEMENT_LEFT   = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_lround.png");
    private static final ResourceLocation ACHIEVEMENT_CENTER = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_scale.png");
    private static final ResourceLocation ACHIEVEMENT_RIGHT  = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/quest_notification_rround.png");

    private static final int TAB_WIDTH        = 70;
    private static final int TAB_HEIGHT       = 15;
    /**
     * Both tabs share one 70 px texture; clicks split it at this half width, with the left 35 px
     * for quests and the right 35 px for dialogs.
     */
    private static final int TAB_HALF         = 35;
    private static final int ACH_LEFT_WIDTH   = 6;
    private static final int ACH_RIGHT_WIDTH  = 6;
    private static final int ACH_TILE_WIDTH   = 213;
    private static final int ACH_HEIGHT       = 30;
    private static final int PICK_BUTTON_WIDTH  = 90;
    private static final int PICK_BUTTON_HEIGHT = 30;

    private static final int DIALOG_FRAME_WIDTH  = 108;
    private static final int DIALOG_FRAME_HEIGHT = 15;

    /**
     * The dialog label area is inset 6 px from the entry's left edge and is 12 px narrower than
     * the frame (96 px wide); its 5 px height is only used to centre the label vertically.
     */
    private static final int DIALOG_TEXT_X = 6;
    private static final int DIALOG_TEXT_W = DIALOG_FRAME_WIDTH - 12;
    private static final int DIALOG_TEXT_H = DIALOG_FRAME_HEIGHT - 10;

    /**
     * Size of the book frame; render and mouseClicked both centre it on screen with (screen size -
     * frame size) / 2, so both must use these same values.
     */
    private static final int FRAME_WIDTH     = 272;
    private static final int FRAME_HEIGHT    = 180;
    private static final int STRIP_WIDTH     = 112;
    private static final int STRIP_HEIGHT    = 31;
    private static final int CLOSE_WIDTH     = 18;
    private static final int CLOSE_HEIGHT    = 9;
    /**
     * Item slots are 18 px and are placed on a 20 px pitch (slot plus a 2 px gap), SLOTS_PER_ROW
     * to a row.
     */
    private static final int SLOT_SIZE       = 18;
    /**
     * Extra pixels added to the font's line height between wrapped lines in drawFixedHeightText.
     */
    private static final int LINE_SPACING    = 2;

    private static final int BOOK_WIDTH      = 272;
    private static final int BOOK_HEIGHT     = 180;
    private static final int CONTENT_LEFT    = 15;
    private static final int CONTENT_RIGHT   = 10;
    private static final int CONTENT_TOP     = 50;
    private static final int CONTENT_BOTTOM  = 10;
    /**
     * Fixed heights reserved for a label, a title and a text block. Layouts advance by these
     * constants instead of by the measured text, which lets mouseClicked rebuild the fight
     * button's position without measuring any text.
     */
    private static final int LABEL_HEIGHT    = 10;
    private static final int TITLE_HEIGHT    = 28;
    private static final int TEXT_HEIGHT     = 35;

    private static final int SLOTS_PER_ROW   = 4;

    /**
     * Player whose quest data is shown; tick also uses its tickCount as the refresh clock.
     */
    private final Player player;
    /**
     * Quest state fetched at construction; only refreshCurrentScreen replaces it, while tick and
     * refreshQuests keep reading the same reference.
     */
    private QuestData data;
    /**
     * Quests from QuestManager for the current data; only the first element decides what the quest
     * tab shows.
     */
    private List<Quest> availableQuests;
    /**
     * refreshQuests keeps these three in step: either selectedQuest is set and the choice fields
     * are cleared, or showingChoice is true with choiceQuest set, or all are empty and the tab
     * shows the all-completed message.
     */
    private Quest selectedQuest = null;
    private boolean showingChoice = false;
    private Quest choiceQuest = null;
    /**
     * Stack under the cursor found while drawing slots in the current frame; reset at the start of
     * render and used for the tooltip at its end.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;
    private int hoveredDialogIndex = -1;
    /**
     * Top y of the two pick buttons as laid out by the latest renderChoiceScreen call.
     * mouseClicked tests against these instead of recomputing the variable-height reward section,
     * so before any choice frame is drawn they hold the int default 0.
     */
    private int oracleButtonY;
    private int skvernaButtonY;

    /**
     * Loads the player's quest data, picks the quest to show, and registers this object as the
     * open instance that refreshCurrentScreen targets.
     */
    public QuestScreen(Player player) {
        super(Component.translatable("chronicle.vectis_core.title"));
        this.player = player;
        this.data = PlayerDataProvider.getQuestData(player);
        refreshQuests();
        currentInstance = this;
        QuestTrackerOverlay.clearObjective();
    }

    /**
     * Re-derives what the quest tab shows from the first available quest: a CHOICE quest switches
     * to the two-path view, any other type becomes the selected quest, and an empty list clears
     * everything. It does not fetch new data, so it only sees changes visible through the current
     * QuestData reference.
     */
    private void refreshQuests() {
        availableQuests = QuestManager.getAvailableQuests(data);
        if (!availableQuests.isEmpty()) {
            Quest first = availableQuests.get(0);
            if (first.getType() == Quest.QuestType.CHOICE) {
                showingChoice = true;
                choiceQuest = first;
                selectedQuest = null;
            } else {
                showingChoice = false;
                choiceQuest = null;
                selectedQuest = first;
            }
        } else {
            selectedQuest = null;
            showingChoice = false;
            choiceQuest = null;
        }
    }

    /**
     * Fetches the quest data again for the open screen's player, recomputes the shown quest, then
     * clears widgets and re-runs init, so a caller can push new state into the book while it stays
     * open.
     */
    public static void refreshCurrentScreen() {
        if (currentInstance != null) {
            currentInstance.data = PlayerDataProvider.getQuestData(currentInstance.player);
            currentInstance.refreshQuests();
            currentInstance.clearWidgets();
            currentInstance.init();
        }
    }

    /**
     * Changing tabs plays the page-turn UI sound and returns the dialog list to its first page;
     * clicking the tab already shown does nothing, so the sound does not repeat.
     */
    private void switchTab(Tab newTab) {
        if (currentTab != newTab) {
            currentTab = newTab;
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F, 1.0F));
            dialogPage = 0;
        }
    }

    /**
     * Wraps text to maxWidth and draws it within maxHeight. If the lines fit at natural size they
     * are drawn as they are and their total height is returned. Otherwise the whole block is
     * scaled by maxHeight / totalHeight, but never below 0.6, and maxHeight is returned.
     */
    private int drawFixedHeightText(GuiGraphics graphics, Component text, int x, int y,
                                    int maxWidth, int maxHeight, int color, boolean allowShadow) {
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        int lineHeight = font.lineHeight + LINE_SPACING;
        int totalHeight = lines.size() * lineHeight;
        if (totalHeight <= maxHeight) {
            int currentY = y;
            for (FormattedCharSequence line : lines) {
                graphics.drawString(font, line, x, currentY, color, allowShadow);
                currentY += lineHeight;
            }
            return totalHeight;
        } else {
            // Example with 11 px per line: four lines total 44 px in a 28 px box, giving a scale
            // of 28/44 ≈ 0.64 that fits exactly. Six lines (66 px) would need 0.42, which is
            // raised to 0.6, so that block draws about 40 px tall, more than the box.
            float scale = (float) maxHeight / totalHeight;
            if (scale < 0.6f) scale = 0.6f;
            PoseStack pose = graphics.pose();
            // Translating to x,y and then drawing from 0,0 makes the scale shrink the block toward
            // its own top-left corner rather than toward the screen origin; popPose restores the
            // matrix for later draws.
            pose.pushPose();
            pose.translate(x, y, 0);
            pose.scale(scale, scale, 1.0f);
            int currentY = 0;
            for (FormattedCharSequence line : lines) {
                graphics.drawString(font, line, 0, currentY, color, allowShadow);
                currentY += lineHeight;
            }
            pose.popPose();
            return maxHeight;
        }
    }

    /**
     * Same as drawFixedHeightText but without the drop shadow; used for the grey hint text.
     */
    private int drawFixedHeightTextNoShadow(GuiGraphics graphics, Component text, int x, int y,
                                            int maxWidth, int maxHeight, int color) {
        return drawFixedHeightText(graphics, text, x, y, maxWidth, maxHeight, color, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Hover state is cleared before drawing and filled in again by the slot and dialog
        // renderers, so a tooltip only shows for something under the cursor in this frame.
        hoveredStack = ItemStack.EMPTY;
        hoveredDialogIndex = -1;

        // Half-transparent black overlay (alpha 0x80) over the whole screen, behind the book.
        graphics.fill(0, 0, this.width, this.height, 0x80000000);

        int x = (this.width - FRAME_WIDTH) / 2;
        int y = (this.height - FRAME_HEIGHT) / 2;

        graphics.blit(BOOK_FRAME, x, y, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT);

        // The title strip sits 8 px left of the frame and 6 px below its top; drawTabs and
        // mouseClicked derive the tab position from the same offsets, so all three must change
        // together.
        int stripX = x - 8;
        int stripY = y + 6;
        graphics.blit(TITLE_STRIP, stripX, stripY, 0, 0, STRIP_WIDTH, STRIP_HEIGHT, STRIP_WIDTH, STRIP_HEIGHT);
        graphics.drawCenteredString(this.font, Component.translatable("chronicle.vectis_core.title"),
                stripX + STRIP_WIDTH / 2, stripY + 8, 0xFFD700);

        // Faint one-pixel divider across the frame, 42 px down, just above where content starts at
        // CONTENT_TOP (50).
        graphics.fill(x + 20, y + 42, x + FRAME_WIDTH - 20, y + 43, 0x44FFFFFF);

        drawTabs(graphics, x, y, mouseX, mouseY);

        if (currentTab == Tab.QUESTS) {
            renderQuestsContent(graphics, x, y, mouseX, mouseY);
        } else {
            renderDialogsContent(graphics, x, y, mouseX, mouseY);
        }

        // Drawn after the content so the close button sits on top of anything near the bottom of
        // the frame.
        drawCloseButton(graphics, x, y, mouseX, mouseY);

        // The tooltip is drawn last so it covers everything else; it shows only the stack recorded
        // while this frame's slots were drawn.
        if (!hoveredStack.isEmpty()) {
            graphics.renderTooltip(this.font, hoveredStack, mouseX, mouseY);
        }
    }

    /**
     * Draws one 70 px image for both tabs, choosing the one that marks the active tab; the tab
     * sits 23 px below the strip's top and 21 px in from its left.
     */
    private void drawTabs(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        int stripX = x - 8;
        int stripY = y + 6;
        int tabY = stripY + 23;
        int tabX = stripX + 21;

        ResourceLocation tabTex = currentTab == Tab.QUESTS ? TAB_QUESTS : TAB_DIALOGS;
        graphics.blit(tabTex, tabX, tabY, 0, 0, TAB_WIDTH, TAB_HEIGHT, TAB_WIDTH, TAB_HEIGHT);
    }

    /**
     * With no quest and no choice, the tab shows only the all-completed message centred in the
     * frame; otherwise the choice view takes precedence over a selected quest.
     */
    private void renderQuestsContent(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        if (selectedQuest == null && !showingChoice) {
            graphics.drawCenteredString(this.font,
                    Component.translatable("chronicle.vectis_core.gui.all_completed"),
                    x + FRAME_WIDTH / 2, y + FRAME_HEIGHT / 2, 0xCCCCCC);
            return;
        }
        if (showingChoice && choiceQuest != null) {
            renderChoiceScreen(graphics, x, y, mouseX, mouseY);
        } else if (selectedQuest != null) {
            renderNormalQuest(graphics, x, y, mouseX, mouseY);
        }
    }

    /**
     * Lays out the two paths side by side: the oracle path on the left page starting at
     * CONTENT_LEFT, and the skverna path on the right page starting 12 px past the spine. Each
     * page is 120 px wide with text wrapped to 112 px. Each column stacks title, hint, reward and
     * a pick button, advancing its own y so the button lands under whatever reward was drawn.
     */
    private void renderChoiceScreen(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        int spineX = x + FRAME_WIDTH / 2;
        int pageWidth = 120;

        int baseY = y + CONTENT_TOP;
        int leftX = x + CONTENT_LEFT;
        int leftY = baseY;

        // The linked quest may not be found by QuestManager; its title then falls back to the
        // generic oracle-path key, and its rewards are not available as a fallback.
        String oracleQuestId = choiceQuest.getLinkedOracleQuestId();
        Quest oracleQuest = QuestManager.getQuest(oracleQuestId);
        Component oracleTitle = oracleQuest != null
                ? Component.translatable(oracleQuest.getTitleKey())
                : Component.translatable("chronicle.vectis_core.gui.oracle_path");
        // §6 and §l are legacy formatting codes that make the star prefix gold and bold.
        Component oracleLabel = Component.literal("§6§l✦ ").append(oracleTitle);
        drawFixedHeightText(graphics, oracleLabel, leftX, leftY, pageWidth - 8, TITLE_HEIGHT, 0xCCCCCC, true);
        // Advancing by 2 px less than TITLE_HEIGHT lets the hint start just inside the title's
        // reserved box, which tightens the column.
        leftY += TITLE_HEIGHT - 2;

        // Each path's hint key is the choice quest's hint key with a .oracle or .skverna suffix.
        Component oracleHint = Component.translatable(choiceQuest.getHintKey() + ".oracle");
        drawFixedHeightTextNoShadow(graphics, oracleHint, leftX, leftY, pageWidth - 8, TEXT_HEIGHT, 0x888888);
        leftY += TEXT_HEIGHT - 2;

        // Reward source order for this path: the choice quest's own text reward, then the linked
        // quest's text reward, then the choice quest's item rewards, falling back to the linked
        // quest's items when that list is null or empty. Text rewards get an 18 px green box.
        if (choiceQuest.hasOracleTextReward()) {
            graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                    leftX, leftY, 0xCCCCCC, true);
            leftY += LABEL_HEIGHT + 2;
            Component rewardText = Component.translatable(choiceQuest.getOracleTextRewardKey());
            drawFixedHeightText(graphics, rewardText, leftX + 4, leftY, pageWidth - 8, 18, 0x00AA00, true);
            leftY += 18;
        } else if (oracleQuest != null && oracleQuest.isTextReward()) {
            graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                    leftX, leftY, 0xCCCCCC, true);
            leftY += LABEL_HEIGHT + 2;
            Component rewardText = Component.translatable(oracleQuest.getTextRewardKey());
            drawFixedHeightText(graphics, rewardText, leftX + 4, leftY, pageWidth - 8, 18, 0x00AA00, true);
            leftY += 18;
        } else {
            List<ItemStack> oracleRewards = choiceQuest.getOracleRewards();
            if ((oracleRewards == null || oracleRewards.isEmpty()) && oracleQuest != null) {
                oracleRewards = oracleQuest.getRewards();
            }
            if (oracleRewards != null && !oracleRewards.isEmpty()) {
                graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                        leftX, leftY, 0xCCCCCC, true);
                leftY += LABEL_HEIGHT + 2;
                int slotX = leftX + 10;
                int slotY = leftY;
                int slotCount = 0;
                // Null or empty stacks are skipped without taking a grid cell, so slotCount counts
                // only drawn stacks; stack n goes to column n % 4 and row n / 4.
                for (ItemStack stack : oracleRewards) {
                    if (stack != null && !stack.isEmpty()) {
                        renderItemSlot(graphics,
                                slotX + (slotCount % SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                slotY + (slotCount / SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                stack, mouseX, mouseY);
                        slotCount++;
                    }
                }
                if (slotCount > 0) {
                    // Ceiling division gives the row count, e.g. 6 stacks make (6 + 3) / 4 = 2
                    // rows, which moves the column down 2 * 20 + 4 = 44 px.
                    int rows = (slotCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
                    leftY += rows * (SLOT_SIZE + 2) + 4;
                }
            }
        }

        int buttonX = leftX + 5;
        int buttonY = leftY;
        // Saved for mouseClicked, which reuses this frame's y because the reward height above it
        // varies; the x (leftX + 5, the frame's x + 20) is recomputed there.
        oracleButtonY = buttonY;
        // Hover bounds include both edges, matching the inclusive checks in mouseClicked.
        boolean hoverOracle = mouseX >= buttonX && mouseX <= buttonX + PICK_BUTTON_WIDTH
                && mouseY >= buttonY && mouseY <= buttonY + PICK_BUTTON_HEIGHT;
        ResourceLocation buttonTex = hoverOracle ? PICK_BUTTON_HOVER : PICK_BUTTON;
        graphics.blit(buttonTex, buttonX, buttonY, 0, 0, PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT,
                PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT);
        // The label is centred in the 30 px button both ways and nudged 1 px down.
        graphics.drawCenteredString(this.font, Component.translatable("chronicle.vectis_core.gui.pick"),
                buttonX + PICK_BUTTON_WIDTH / 2, buttonY + (PICK_BUTTON_HEIGHT - this.font.lineHeight) / 2 + 1,
                0xFFFFFF);

        // The right column mirrors the left one, using the skverna keys and rewards.
        int rightX = spineX + 12;
        int rightY = baseY;

        String skvernaQuestId = choiceQuest.getLinkedSkvernaQuestId();
        Quest skvernaQuest = QuestManager.getQuest(skvernaQuestId);
        Component skvernaTitle = skvernaQuest != null
                ? Component.translatable(skvernaQuest.getTitleKey())
                : Component.translatable("chronicle.vectis_core.gui.skverna_path");
        Component skvernaLabel = Component.literal("§4§l✦ ").append(skvernaTitle);
        drawFixedHeightText(graphics, skvernaLabel, rightX, rightY, pageWidth - 8, TITLE_HEIGHT, 0xCCCCCC, true);
        rightY += TITLE_HEIGHT - 2;

        Component skvernaHint = Component.translatable(choiceQuest.getHintKey() + ".skverna");
        drawFixedHeightTextNoShadow(graphics, skvernaHint, rightX, rightY, pageWidth - 8, TEXT_HEIGHT, 0x888888);
        rightY += TEXT_HEIGHT - 2;

        // Same reward precedence as the oracle column, using the skverna text keys and item lists.
        if (choiceQuest.hasSkvernaTextReward()) {
            graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                    rightX, rightY, 0xCCCCCC, true);
            rightY += LABEL_HEIGHT + 2;
            Component rewardText = Component.translatable(choiceQuest.getSkvernaTextRewardKey());
            drawFixedHeightText(graphics, rewardText, rightX + 4, rightY, pageWidth - 8, 18, 0x00AA00, true);
            rightY += 18;
        } else if (skvernaQuest != null && skvernaQuest.isTextReward()) {
            graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                    rightX, rightY, 0xCCCCCC, true);
            rightY += LABEL_HEIGHT + 2;
            Component rewardText = Component.translatable(skvernaQuest.getTextRewardKey());
            drawFixedHeightText(graphics, rewardText, rightX + 4, rightY, pageWidth - 8, 18, 0x00AA00, true);
            rightY += 18;
        } else {
            List<ItemStack> skvernaRewards = choiceQuest.getSkvernaRewards();
            if ((skvernaRewards == null || skvernaRewards.isEmpty()) && skvernaQuest != null) {
                skvernaRewards = skvernaQuest.getRewards();
            }
            if (skvernaRewards != null && !skvernaRewards.isEmpty()) {
                graphics.drawString(this.font, Component.translatable("chronicle.vectis_core.gui.reward"),
                        rightX, rightY, 0xCCCCCC, true);
                rightY += LABEL_HEIGHT + 2;
                int slotX = rightX + 10;
                int slotY = rightY;
                int slotCount = 0;
                for (ItemStack stack : skvernaRewards) {
                    if (stack != null && !stack.isEmpty()) {
                        renderItemSlot(graphics,
                                slotX + (slotCount % SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                slotY + (slotCount / SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                stack, mouseX, mouseY);
                        slotCount++;
                    }
                }
                if (slotCount > 0) {
                    int rows = (slotCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
                    rightY += rows * (SLOT_SIZE + 2) + 4;
                }
            }
        }

        int buttonX2 = rightX + 5;
        int buttonY2 = rightY;
        // Saved for mouseClicked, which tests the right button at spineX + 17, the same as rightX
        // + 5 here.
        skvernaButtonY = buttonY2;
        boolean hoverSkverna = mouseX >= buttonX2 && mouseX <= buttonX2 + PICK_BUTTON_WIDTH
                && mouseY >= buttonY2 && mouseY <= buttonY2 + PICK_BUTTON_HEIGHT;
        ResourceLocation buttonTex2 = hoverSkverna ? PICK_BUTTON_HOVER : PICK_BUTTON;
        graphics.blit(buttonTex2, buttonX2, buttonY2, 0, 0, PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT,
                PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT);
        graphics.drawCenteredString(this.font, Component.translatable("chronicle.vectis_core.gui.pick"),
                buttonX2 + PICK_BUTTON_WIDTH / 2, buttonY2 + (PICK_BUTTON_HEIGHT - this.font.lineHeight) / 2 + 1,
                0xFFFFFF);
    }

    /**
     * Shows the selected quest on two 100 px pages. The left page holds the quest label, gold
     * title, hint and rewards; the right holds the progress label, description, required items,
     * and then either a progress count or a fight button. Block heights are fixed, so the fight
     * button's position depends only on how many required ids resolve to real items.
     */
    private void renderNormalQuest(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        int spineX = x + FRAME_WIDTH / 2;
        int pageWidth = 100;

        int leftX = x + CONTENT_LEFT;
        int rightX = spineX + 12;
        int baseY = y + CONTENT_TOP;

        int leftY = baseY;

        drawFixedHeightText(graphics, Component.translatable("chronicle.vectis_core.gui.quest"),
                leftX, leftY, pageWidth, LABEL_HEIGHT, 0xCCCCCC, true);
        leftY += LABEL_HEIGHT + 2;

        // The GOLD style on the component colours the title, taking precedence over the 0xCCCCCC
        // passed to the draw call.
        Component title = Component.translatable(selectedQuest.getTitleKey()).withStyle(ChatFormatting.GOLD);
        drawFixedHeightText(graphics, title, leftX, leftY, pageWidth, TITLE_HEIGHT, 0xCCCCCC, true);
        leftY += TITLE_HEIGHT + 2;

        Component hint = Component.translatable(selectedQuest.getHintKey());
        drawFixedHeightTextNoShadow(graphics, hint, leftX, leftY, pageWidth, TEXT_HEIGHT, 0x888888);
        leftY += TEXT_HEIGHT + 2;

        drawFixedHeightText(graphics, Component.translatable("chronicle.vectis_core.gui.reward"),
                leftX, leftY, pageWidth, LABEL_HEIGHT, 0xCCCCCC, true);
        leftY += LABEL_HEIGHT + 2;

        // Rewards show as a text reward, else the list of item rewards, else the single reward
        // stack when that list is null or empty, else a grey cross glyph when there is nothing at
        // all.
        if (selectedQuest.isTextReward()) {
            Component rewardText = Component.translatable(selectedQuest.getTextRewardKey());
            drawFixedHeightText(graphics, rewardText, leftX + 4, leftY, pageWidth - 8, 30, 0x00AA00, true);
            leftY += TEXT_HEIGHT + 2;
        } else {
            List<ItemStack> rewards = selectedQuest.getRewards();
            if (rewards != null && !rewards.isEmpty()) {
                int slotX = leftX + 10;
                int slotY = leftY;
                int slotCount = 0;
                for (ItemStack stack : rewards) {
                    if (stack != null && !stack.isEmpty()) {
                        renderItemSlot(graphics,
                                slotX + (slotCount % SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                slotY + (slotCount / SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                                stack, mouseX, mouseY);
                        slotCount++;
                    }
                }
                if (slotCount > 0) {
                    int rows = (slotCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
                    leftY += rows * (SLOT_SIZE + 2);
                }
            } else if (!selectedQuest.getReward().isEmpty()) {
                renderItemSlot(graphics, leftX + 10, leftY, selectedQuest.getReward(), mouseX, mouseY);
                leftY += SLOT_SIZE + 2;
            } else {
                graphics.drawString(this.font, Component.literal("  §7\u2a09"), leftX, leftY, 0x888888, true);
                leftY += 14;
            }
        }

        int rightY = baseY;

        drawFixedHeightText(graphics, Component.translatable("chronicle.vectis_core.gui.progress"),
                rightX, rightY, pageWidth, LABEL_HEIGHT, 0xCCCCCC, true);
        rightY += LABEL_HEIGHT + 2;

        Component desc = Component.translatable(selectedQuest.getDescriptionKey());
        drawFixedHeightText(graphics, desc, rightX, rightY, pageWidth, TEXT_HEIGHT, 0x888888, true);
        rightY += TEXT_HEIGHT + 2;

        // The map links item ids to counts; the sum of all counts, including ids that fail to
        // resolve, is the target that progress is compared with.
        Map<String, Integer> requiredItems = selectedQuest.getRequiredItems();
        int totalRequired = 0;

        if (requiredItems != null && !requiredItems.isEmpty()) {
            drawFixedHeightText(graphics, Component.translatable("chronicle.vectis_core.gui.required"),
                    rightX, rightY, pageWidth, LABEL_HEIGHT, 0xCCCCCC, true);
            rightY += LABEL_HEIGHT + 2;

            int slotX = rightX + 5;
            int slotY = rightY;
            int slotCount = 0;
            // Each resolvable id gets a slot whose stack count shows the required amount, capped
            // at 64 by getItemStackFromId; ids that do not resolve only add to the total.
            for (var entry : requiredItems.entrySet()) {
                String itemId = entry.getKey();
                int amount = entry.getValue();
                totalRequired += amount;
                ItemStack stack = getItemStackFromId(itemId, amount);
                if (!stack.isEmpty()) {
                    renderItemSlot(graphics,
                            slotX + (slotCount % SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                            slotY + (slotCount / SLOTS_PER_ROW) * (SLOT_SIZE + 2),
                            stack, mouseX, mouseY);
                    slotCount++;
                }
            }
            if (slotCount > 0) {
                int rows = (slotCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
                rightY += rows * (SLOT_SIZE + 2);
            }
            // mouseClicked also adds this 4 px gap after the grid when it rebuilds the fight
            // button's y.
            rightY += 4;

            int progress = data.getProgress(selectedQuest.getId());

            // A boss quest whose requirement is met and that is not yet completed shows the fight
            // button instead of the progress text; mouseClicked checks the same conditions before
            // accepting a click.
            boolean isBossQuest = selectedQuest.getType() == Quest.QuestType.ORACLE_BOSS ||
                                  selectedQuest.getType() == Quest.QuestType.SKVERNA_BOSS;
            boolean showFightButton = isBossQuest && progress >= totalRequired && !data.isQuestCompleted(selectedQuest.getId());

            if (showFightButton) {
                int fightButtonX = rightX + 5;
                int fightButtonY = rightY;
                boolean hoverFight = mouseX >= fightButtonX && mouseX <= fightButtonX + PICK_BUTTON_WIDTH
                        && mouseY >= fightButtonY && mouseY <= fightButtonY + PICK_BUTTON_HEIGHT;
                ResourceLocation buttonTex = hoverFight ? PICK_BUTTON_HOVER : PICK_BUTTON;
                graphics.blit(buttonTex, fightButtonX, fightButtonY, 0, 0, PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT,
                        PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT);
                graphics.drawCenteredString(this.font, Component.translatable("chronicle.vectis_core.gui.fight"),
                        fightButtonX + PICK_BUTTON_WIDTH / 2, fightButtonY + (PICK_BUTTON_HEIGHT - this.font.lineHeight) / 2 + 1,
                        0xFFFFFF);
            } else {
                // Example: progress 3 of 5 gives §e3§7/§e5, yellow numbers around a grey slash;
                // progress of 5 or more gives a green check instead.
                String progressText = progress >= totalRequired ? "§a✓" : "§e" + progress + "§7/§e" + totalRequired;
                graphics.drawString(this.font, Component.literal(progressText), rightX + 10, rightY, 0xAAAAAA, true);
                rightY += 16;
            }
        }
    }

    /**
     * Copies the seen-dialog set into a list so entries can be reached by index. mouseClicked
     * builds the list the same way, so a click maps to the entry drawn at that spot as long as the
     * set iterates in the same order between the frame and the click.
     */
    private void renderDialogsContent(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        Set<String> seen = data.getSeenDialogs();
        List<String> dialogList = new ArrayList<>(seen);
        int total = dialogList.size();

        // With no seen dialogs, only a centred message is shown and no pager is drawn.
        if (total == 0) {
            graphics.drawCenteredString(this.font,
                    Component.translatable("chronicle.vectis_core.gui.no_dialogs"),
                    x + FRAME_WIDTH / 2, y + FRAME_HEIGHT / 2, 0x888888);
            return;
        }

        // Page window example: page 1 of 20 dialogs covers indices 14..19, so entriesThisPage is
        // 6; all 6 go to the left column and the right column stays empty.
        int start = dialogPage * DIALOGS_PER_PAGE;
        int end = Math.min(start + DIALOGS_PER_PAGE, total);
        int entriesThisPage = end - start;

        int leftCount = Math.min(entriesThisPage, DIALOGS_PER_PAGE / 2);
        int rightCount = entriesThisPage - leftCount;

        int spineX = x + FRAME_WIDTH / 2;
        // Both columns are placed relative to the spine: the left column spans spineX - 118 to
        // spineX - 10, and the right column starts at spineX + 20.
        int leftX = spineX - DIALOG_FRAME_WIDTH - CONTENT_LEFT + 5;
        int rightX = spineX + CONTENT_LEFT + 5;
        int entryY = y + CONTENT_TOP;
        int gap = 2;

        for (int i = 0; i < leftCount; i++) {
            int index = start + i;
            // Entries stack on a 17 px pitch (a 15 px frame plus a 2 px gap), so a full column of
            // 7 spans 6 * 17 + 15 = 117 px below CONTENT_TOP.
            int yPos = entryY + i * (DIALOG_FRAME_HEIGHT + gap);
            renderDialogEntry(graphics, dialogList, index, leftX, yPos, mouseX, mouseY);
        }
        for (int i = 0; i < rightCount; i++) {
            int index = start + leftCount + i;
            int yPos = entryY + i * (DIALOG_FRAME_HEIGHT + gap);
            renderDialogEntry(graphics, dialogList, index, rightX, yPos, mouseX, mouseY);
        }

        // Ceiling division of the count by 14, e.g. 20 dialogs make 2 pages; the pager only
        // appears when there is more than one page.
        int totalPages = (total + DIALOGS_PER_PAGE - 1) / DIALOGS_PER_PAGE;
        if (totalPages > 1) {
            int pageX = x + FRAME_WIDTH / 2;
            int pageY = y + FRAME_HEIGHT - 18;
            // Each arrow appears only when the neighbouring page exists; mouseClicked applies the
            // same conditions, so a hidden arrow cannot be clicked.
            if (dialogPage > 0) {
                graphics.drawString(this.font, Component.literal("<"), pageX - 25, pageY, 0xCCCCCC, true);
            }
            graphics.drawCenteredString(this.font, Component.literal((dialogPage + 1) + "/" + totalPages),
                    pageX, pageY, 0xAAAAAA);
            if (dialogPage < totalPages - 1) {
                graphics.drawString(this.font, Component.literal(">"), pageX + 25, pageY, 0xCCCCCC, true);
            }
        }
    }

    /**
     * Draws one dialog entry: picks a display name from the dialog id, formats it with the entry's
     * 1-based overall index, then draws the frame and a label scaled to 0.8 and centred in the
     * text area. Hovering grows the frame by 2 px on each side, turns the label gold and enlarges
     * it slightly.
     */
    private void renderDialogEntry(GuiGraphics graphics, List<String> dialogList, int index,
                                   int x, int y, int mouseX, int mouseY) {
        String id = dialogList.get(index);

        String nameKey;
        // Only two ids have their own name keys; every other id shares the default name and is
        // told apart only by its number.
        switch (id) {
            case "spawn":
                nameKey = "chronicle.vectis_core.dialog.awakening";
                break;
            case "book_pickup":
                nameKey = "chronicle.vectis_core.dialog.oracle_call";
                break;
            default:
                nameKey = "chronicle.vectis_core.dialog.default_name";
                break;
        }

        // The translation gets the name and index + 1, so the first entry on page 2 reads as
        // number 15.
        Component displayComp = Component.translatable("chronicle.vectis_core.dialog.entry",
                Component.translatable(nameKey), index + 1);

        boolean isHovered = (mouseX >= x && mouseX <= x + DIALOG_FRAME_WIDTH &&
                mouseY >= y && mouseY <= y + DIALOG_FRAME_HEIGHT);
        if (isHovered) {
            hoveredDialogIndex = index;
        }

        // When hovered, the frame is drawn 2 px larger on each side of the same rectangle; passing
        // the drawn size as the texture size stretches the whole frame texture to fit.
        int expand = isHovered ? 2 : 0;
        int drawX = x - expand;
        int drawY = y - expand;
        int drawW = DIALOG_FRAME_WIDTH + expand * 2;
        int drawH = DIALOG_FRAME_HEIGHT + expand * 2;
        graphics.blit(DIALOG_FRAME, drawX, drawY, 0, 0, drawW, drawH, drawW, drawH);

        int textX = x + DIALOG_TEXT_X;
        int textY = y + 5 + expand;
        int textW = DIALOG_TEXT_W;
        int textH = DIALOG_TEXT_H;

        int textWidth = this.font.width(displayComp);
        int textHeight = this.font.lineHeight;

        float scaleX = (float) textW / textWidth;
        float scaleY = (float) textH / textHeight;
        float autoScale = Math.min(1.0f, Math.min(scaleX, scaleY));

        float baseScale = 0.8f;
        int color = isHovered ? 0xFFD700 : 0x444444;

        // Centres the 0.8-scaled label in the text area, e.g. an 80 px wide label shrinks to 64 px
        // and starts (96 - 64) / 2 = 16 px in.
        float normalXOffset = (DIALOG_TEXT_W - textWidth * baseScale) / 2;
        float normalYOffset = (DIALOG_TEXT_H - textHeight * baseScale) / 2 + 1;
        float startX = textX + normalXOffset;
        float startY = textY + normalYOffset;

        PoseStack pose = graphics.pose();
        pose.pushPose();

        // When hovered, the label moves 2 px lower, and the normal translate-and-scale is wrapped
        // in a scale of about 1.037 around the label's centre, so it grows evenly in every
        // direction rather than toward one corner.
        if (isHovered) {
            float hoverScale = 1.037037f;

            float effectiveY = startY + 2.0f;

            float centerX = startX + (textWidth * baseScale) / 2f;
            float centerY = effectiveY + (textHeight * baseScale) / 2f;

            // Grow the label slightly around its own center while hovered
            pose.translate(centerX, centerY, 0);
            pose.scale(hoverScale, hoverScale, 1.0f);
            pose.translate(-centerX, -centerY, 0);

            // These inner transforms are the same as in the non-hover branch and are applied
            // inside the hover scaling, so the label sits where it normally would before being
            // enlarged.
            pose.translate(startX, effectiveY, 0);
            pose.scale(baseScale, baseScale, 1.0f);
            graphics.drawString(this.font, displayComp, 0, 0, color, false);
        } else {
            pose.translate(startX, startY, 0);
            pose.scale(baseScale, baseScale, 1.0f);
            graphics.drawString(this.font, displayComp, 0, 0, color, false);
        }

        // popPose undoes either branch's transforms, so the next entry starts from an unchanged
        // matrix.
        pose.popPose();
    }

    /**
     * Looks up an item id in the built-in item registry and returns a display stack with its count
     * capped at 64; an id with no registry entry gives EMPTY, which the callers treat as no slot.
     */
    private ItemStack getItemStackFromId(String itemId, int amount) {
        Optional<Item> optional = BuiltInRegistries.ITEM.getOptional(ResourceLocation.tryParse(itemId));
        if (optional.isPresent()) {
            return new ItemStack(optional.get(), Math.min(amount, 64));
        }
        return ItemStack.EMPTY;
    }

    /**
     * Draws one 18 px slot with the item inset by 1 px and its count decorations; an empty stack
     * gets a dark translucent square with a 1 px light border instead. The hover test excludes the
     * right and bottom edges, and the last slot drawn under the cursor is the one kept for the
     * tooltip.
     */
    private void renderItemSlot(GuiGraphics graphics, int x, int y, ItemStack stack, int mouseX, int mouseY) {
        if (stack.isEmpty()) {
            graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x44000000);
            graphics.fill(x, y, x + SLOT_SIZE, y + 1, 0x44FFFFFF);
            graphics.fill(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0x44FFFFFF);
            graphics.fill(x, y, x + 1, y + SLOT_SIZE, 0x44FFFFFF);
            graphics.fill(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x44FFFFFF);
            return;
        }
        graphics.renderItem(stack, x + 1, y + 1);
        graphics.renderItemDecorations(this.font, stack, x + 1, y + 1);
        if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
            hoveredStack = stack;
        }
    }

    /**
     * The close button is centred horizontally and sits 4 px above the frame's bottom edge;
     * mouseClicked repeats this geometry for its hit-test.
     */
    private void drawCloseButton(GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        int closeX = x + FRAME_WIDTH / 2 - CLOSE_WIDTH / 2;
        int closeY = y + FRAME_HEIGHT - CLOSE_HEIGHT - 4;
        boolean isHovering = mouseX >= closeX && mouseX <= closeX + CLOSE_WIDTH
                && mouseY >= closeY && mouseY <= closeY + CLOSE_HEIGHT;
        graphics.blit(isHovering ? CLOSE_HOVER : CLOSE_NORMAL,
                closeX, closeY, 0, 0, CLOSE_WIDTH, CLOSE_HEIGHT, CLOSE_WIDTH, CLOSE_HEIGHT);
    }

    /**
     * Handles left clicks by rebuilding the layout drawn by render and checking, in order, the
     * tabs, the dialog entries and pager, the close button, the choice pick buttons and the boss
     * fight button. Other mouse buttons go to the default Screen handling. Every left click
     * returns true, so it counts as handled even when nothing was hit.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        int x = (this.width - FRAME_WIDTH) / 2;
        int y = (this.height - FRAME_HEIGHT) / 2;

        int stripX = x - 8;
        int stripY = y + 6;
        int tabY = stripY + 23;
        int tabX = stripX + 21;

        // A click exactly on the 35 px split selects the quest tab, because that branch is checked
        // first with an inclusive bound.
        if (mouseY >= tabY && mouseY <= tabY + TAB_HEIGHT) {
            if (mouseX >= tabX && mouseX <= tabX + TAB_HALF) {
                switchTab(Tab.QUESTS);
                return true;
            } else if (mouseX >= tabX + TAB_HALF && mouseX <= tabX + TAB_WIDTH) {
                switchTab(Tab.DIALOGS);
                return true;
            }
        }

        // Dialog hit-testing repeats renderDialogsContent's column split and 17 px pitch so each
        // entry's box matches what was drawn; a hit starts a replay of that dialog through
        // DialogManager.
        if (currentTab == Tab.DIALOGS) {
            Set<String> seen = data.getSeenDialogs();
            List<String> dialogList = new ArrayList<>(seen);
            int total = dialogList.size();
            int start = dialogPage * DIALOGS_PER_PAGE;
            int end = Math.min(start + DIALOGS_PER_PAGE, total);
            int spineX = x + FRAME_WIDTH / 2;
            int entryY = y + CONTENT_TOP;
            int gap = 2;
            int leftX = spineX - DIALOG_FRAME_WIDTH - CONTENT_LEFT + 5;
            int rightX = spineX + CONTENT_LEFT + 5;

            int leftCount = Math.min(end - start, DIALOGS_PER_PAGE / 2);
            for (int i = 0; i < leftCount; i++) {
                int index = start + i;
                int yPos = entryY + i * (DIALOG_FRAME_HEIGHT + gap);
                if (mouseX >= leftX && mouseX <= leftX + DIALOG_FRAME_WIDTH &&
                    mouseY >= yPos && mouseY <= yPos + DIALOG_FRAME_HEIGHT) {
                    DialogManager.startReplayDialog(dialogList.get(index));
                    return true;
                }
            }
            int rightCount = end - start - leftCount;
            for (int i = 0; i < rightCount; i++) {
                int index = start + leftCount + i;
                int yPos = entryY + i * (DIALOG_FRAME_HEIGHT + gap);
                if (mouseX >= rightX && mouseX <= rightX + DIALOG_FRAME_WIDTH &&
                    mouseY >= yPos && mouseY <= yPos + DIALOG_FRAME_HEIGHT) {
                    DialogManager.startReplayDialog(dialogList.get(index));
                    return true;
                }
            }

            // Each arrow's hit box is 15 px wide from the arrow's x and runs from 5 px above to 12
            // px below the page text line, a little larger than the glyph.
            int totalPages = (total + DIALOGS_PER_PAGE - 1) / DIALOGS_PER_PAGE;
            if (totalPages > 1) {
                int pageX = x + FRAME_WIDTH / 2;
                int pageY = y + FRAME_HEIGHT - 18;
                if (dialogPage > 0) {
                    int arrowX = pageX - 25;
                    if (mouseX >= arrowX && mouseX <= arrowX + 15 &&
                        mouseY >= pageY - 5 && mouseY <= pageY + 12) {
                        // Paging only changes dialogPage; the next render draws the new window.
                        dialogPage--;
                        return true;
                    }
                }
                if (dialogPage < totalPages - 1) {
                    int arrowX = pageX + 25;
                    if (mouseX >= arrowX && mouseX <= arrowX + 15 &&
                        mouseY >= pageY - 5 && mouseY <= pageY + 12) {
                        dialogPage++;
                        return true;
                    }
                }
            }
        }

        // The close button is tested on both tabs, after the dialog checks, using the same box as
        // drawCloseButton.
        int closeX = x + FRAME_WIDTH / 2 - CLOSE_WIDTH / 2;
        int closeY = y + FRAME_HEIGHT - CLOSE_HEIGHT - 4;
        if (mouseX >= closeX && mouseX <= closeX + CLOSE_WIDTH &&
            mouseY >= closeY && mouseY <= closeY + CLOSE_HEIGHT) {
            onClose();
            return true;
        }

        // The pick buttons' x positions are recomputed (the frame's x + 20 and spineX + 17), but
        // their y comes from the fields saved by the last renderChoiceScreen, because the reward
        // height above them is not rebuilt here.
        if (currentTab == Tab.QUESTS && showingChoice && choiceQuest != null) {
            int spineX = x + FRAME_WIDTH / 2;
            int buttonX = x + 20;
            int buttonX2 = spineX + 17;

            if (mouseX >= buttonX && mouseX <= buttonX + PICK_BUTTON_WIDTH &&
                mouseY >= oracleButtonY && mouseY <= oracleButtonY + PICK_BUTTON_HEIGHT) {
                // The screen closes before the choice packet is sent; the packet carries the
                // choice quest's id and true for the oracle path or false for the skverna path.
                this.onClose();
                PacketDistributor.sendToServer(new ServerboundChoicePacket(choiceQuest.getId(), true));
                return true;
            }
            if (mouseX >= buttonX2 && mouseX <= buttonX2 + PICK_BUTTON_WIDTH &&
                mouseY >= skvernaButtonY && mouseY <= skvernaButtonY + PICK_BUTTON_HEIGHT) {
                this.onClose();
                PacketDistributor.sendToServer(new ServerboundChoicePacket(choiceQuest.getId(), false));
                return true;
            }
        }

        // Uses the same conditions as renderNormalQuest (boss type, not completed, non-empty
        // requirements, requirement met), with the button's y rebuilt from the fixed block
        // heights.
        if (currentTab == Tab.QUESTS && selectedQuest != null) {
            boolean isBossQuest = selectedQuest.getType() == Quest.QuestType.ORACLE_BOSS ||
                                  selectedQuest.getType() == Quest.QuestType.SKVERNA_BOSS;
            if (isBossQuest && !data.isQuestCompleted(selectedQuest.getId())) {
                Map<String, Integer> requiredItems = selectedQuest.getRequiredItems();
                int totalRequired = 0;
                if (requiredItems != null) {
                    for (int amount : requiredItems.values()) totalRequired += amount;
                }
                int progress = data.getProgress(selectedQuest.getId());
                // renderNormalQuest draws the button only inside the required-items block.
                if (requiredItems != null && !requiredItems.isEmpty() && progress >= totalRequired) {
                    int spineX = x + FRAME_WIDTH / 2;
                    int rightX = spineX + 12;
                    int baseY = y + CONTENT_TOP;
                    // Matches renderNormalQuest's right column: the progress label (10 + 2) and
                    // the description (35 + 2) below CONTENT_TOP, then the required label (10 +
                    // 2).
                    int rightY = baseY + LABEL_HEIGHT + 2 + TEXT_HEIGHT + 2;
                    rightY += LABEL_HEIGHT + 2;
                    // Rows are counted as the drawn slots are: ids that do not resolve to an
                    // item get no slot.
                    int slotCount = 0;
                    for (var entry : requiredItems.entrySet()) {
                        if (!getItemStackFromId(entry.getKey(), entry.getValue()).isEmpty()) slotCount++;
                    }
                    // Example: 5 resolved items give 2 rows, so the button sits 2 * 20 + 4 = 44 px
                    // below the required label.
                    int rows = (slotCount + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW;
                    rightY += rows * (SLOT_SIZE + 2) + 4;
                    int fightButtonX = rightX + 5;
                    int fightButtonY = rightY;
                    if (mouseX >= fightButtonX && mouseX <= fightButtonX + PICK_BUTTON_WIDTH &&
                        mouseY >= fightButtonY && mouseY <= fightButtonY + PICK_BUTTON_HEIGHT) {
                        // As with the choice buttons, the book closes first and then asks the
                        // server to start the fight for this quest's id.
                        this.onClose();
                        PacketDistributor.sendToServer(new ServerboundStartBossFightPacket(selectedQuest.getId()));
                        return true;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // The static instance is cleared before closing, so refreshCurrentScreen no longer targets
        // this screen.
        currentInstance = null;
        super.onClose();
    }

    @Override
    public void tick() {
        super.tick();
        // Every 20 player ticks, roughly once per second, the view is refreshed. The server checks
        // the inventory against the quest.
        if (player.tickCount % 20 == 0) {
            // Only the choice or selected state is recomputed here; the data object itself is
            // replaced only by refreshCurrentScreen.
            refreshQuests();
        }
    }
}
