/*
 * Shows a dialog panel that steps through a DialogSequence, revealing each entry's text letter by
 * letter beside a portrait chosen by the entry's speaker key. tick advances the text reveal and a
 * small bobbing offset. render reads the current entry every frame and closes the screen once that
 * entry is null. A left click, or Space and Enter through keyPressed, first finishes the reveal,
 * then moves the sequence on through next and updateText, or hands off to DialogManager.endDialog
 * when nothing follows. A close button sits under the panel, and the game keeps running while the
 * screen is open.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.VectisCore;
import com.garbedex.vectiscore.dialog.DialogEntry;
import com.garbedex.vectiscore.dialog.DialogSequence;
import com.garbedex.vectiscore.entity.ModEntities;
import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.lwjgl.glfw.GLFW;

public class DialogScreen extends Screen {
    private static final ResourceLocation DIALOG_MENU = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/dialog_menu.png");
    private static final ResourceLocation CLOSE_NORMAL = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/close_normal.png");
    private static final ResourceLocation CLOSE_HOVER = ResourceLocation.fromNamespaceAndPath("vectis_core", "textures/gui/close_hover.png");

    /**
     * Panel texture size and, in its pixel space, the portrait box and text box; these map 1:1 to
     * the screen because the panel is blitted at its full 220x66.
     */
    private static final int TEX_WIDTH = 220;
    private static final int TEX_HEIGHT = 66;
    private static final int MODEL_TEX_X = 10;
    private static final int MODEL_TEX_Y = 5;
    private static final int MODEL_TEX_W = 44;
    private static final int MODEL_TEX_H = 38;
    private static final int TEXT_TEX_X = 64;
    private static final int TEXT_TEX_Y = 5;
    private static final int TEXT_TEX_W = 147;
    private static final int TEXT_TEX_H = 56;

    /**
     * On-screen panel size matches the texture size; the 18x9 close button is drawn below the
     * panel.
     */
    private static final int DIALOG_WIDTH = 220;
    private static final int DIALOG_HEIGHT = 66;
    private static final int CLOSE_WIDTH = 18;
    private static final int CLOSE_HEIGHT = 9;

    /**
     * Divisors for the portrait scale: min(44, 38) / 5 = 7.6 for Fate and 38 / 4.5 ≈ 8.44 for
     * Skverna, so a larger constant gives a smaller model.
     */
    private static final float FATE_SCALE = 5.0F;
    private static final float SKVERNA_SCALE = 4.5F;

    /**
     * Reveal state: displayedText is the first textIndex characters of fullText, and tickCounter
     * counts ticks up to ticksPerChar before one more character is shown.
     */
    private final DialogSequence sequence;
    private String fullText = "";
    private String displayedText = "";
    private int textIndex = 0;
    private int ticksPerChar = 1;
    private int tickCounter = 0;
    private boolean textFullyDisplayed = false;

    /**
     * floatTimer grows 0.05 per tick and floatOffset = 2·sin(floatTimer), so portraits bob between
     * -2 and 2 pixels over about 126 ticks.
     */
    private float floatTimer = 0.0F;
    private float floatOffset = 0.0F;

    public DialogScreen(DialogSequence sequence) {
        super(Component.literal("Dialog"));
        this.sequence = sequence;
        // Loading the first entry here means the first tick already has text to reveal.
        updateText();
        VectisCore.LOGGER.info("DialogScreen created");
    }

    /**
     * Restarts the reveal for the sequence's current entry; when that entry is null, the old text
     * and counters are kept.
     */
    private void updateText() {
        DialogEntry entry = sequence.getCurrentEntry();
        if (entry != null) {
            this.fullText = entry.getText().getString();
            this.displayedText = "";
            this.textIndex = 0;
            this.textFullyDisplayed = false;
            this.tickCounter = 0;
        }
    }

    // ========== 固定宽度换行绘制，必要时等比例缩放高度 ==========
    private int drawFixedHeightText(GuiGraphics graphics, Component text, int x, int y,
                                    int maxWidth, int maxHeight, int color, boolean shadow) {
        // Lines are wrapped at the unscaled maxWidth before any height check.
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        int lineHeight = font.lineHeight; // 默认行高 9

        int totalHeight = lines.size() * lineHeight;
        // The dialog passes maxHeight 48: five lines of 9 (45) are drawn as is, while six lines
        // (54) give scale = 48 / 54 ≈ 0.89.
        if (totalHeight <= maxHeight) {
            // 正常绘制
            int currentY = y;
            for (FormattedCharSequence line : lines) {
                graphics.drawString(font, line, x, currentY, color, shadow);
                currentY += lineHeight;
            }
            return totalHeight;
        } else {
            // 需要缩放高度，等比例缩小所有文字（包括字号和行间距）
            float scale = (float) maxHeight / totalHeight;

            PoseStack pose = graphics.pose();
            // The push/pop pair keeps the translate and scale from leaking into later drawing.
            pose.pushPose();
            // 定位到绘制起点
            pose.translate(x, y, 0);
            // Both axes shrink, so glyphs also get narrower and wrapped lines end up shorter than
            // maxWidth.
            pose.scale(scale, scale, 1.0F);

            int currentY = 0; // 已经缩放完毕，直接从0开始
            for (FormattedCharSequence line : lines) {
                graphics.drawString(font, line, 0, currentY, color, shadow);
                currentY += lineHeight;
            }
            pose.popPose();
            // The height used is returned, capped at maxHeight.
            return maxHeight;
        }
    }

    @Override
    public void tick() {
        super.tick();
        floatTimer += 0.05F;
        floatOffset = (float) Math.sin(floatTimer) * 2.0F;

        // With ticksPerChar at 1, one character appears per tick. For empty text this condition is
        // false, so the flag is never set here; the first click only marks the text as displayed
        // and a second one advances.
        if (!textFullyDisplayed && textIndex < fullText.length()) {
            tickCounter++;
            if (tickCounter >= ticksPerChar) {
                tickCounter = 0;
                textIndex++;
                displayedText = fullText.substring(0, textIndex);
                if (textIndex >= fullText.length()) {
                    textFullyDisplayed = true;
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent black over the whole screen, drawn before the panel so it sits underneath
        // it.
        graphics.fill(0, 0, width, height, 0xAA000000);

        DialogEntry entry = sequence.getCurrentEntry();
        // A null entry means the sequence has nothing left, so the screen closes itself on that
        // frame.
        if (entry == null) {
            onClose();
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;
        // width/2 − 110 equals the (width − 220)/2 used in mouseClicked because 220 is even, so
        // the click test matches the drawn position.
        int dialogX = centerX - DIALOG_WIDTH / 2;
        int dialogY = centerY - DIALOG_HEIGHT / 2;

        graphics.blit(DIALOG_MENU, dialogX, dialogY, 0, 0, TEX_WIDTH, TEX_HEIGHT, TEX_WIDTH, TEX_HEIGHT);

        // Unit factors: layout constants stay in texture pixels.
        float scaleX = 1.0F;
        float scaleY = 1.0F;

        int modelX = dialogX + (int)(MODEL_TEX_X * scaleX);
        int modelY = dialogY + (int)(MODEL_TEX_Y * scaleY);
        int modelW = (int)(MODEL_TEX_W * scaleX);
        int modelH = (int)(MODEL_TEX_H * scaleY);
        int textX = dialogX + (int)(TEXT_TEX_X * scaleX);
        int textY = dialogY + (int)(TEXT_TEX_Y * scaleY);
        int textW = (int)(TEXT_TEX_W * scaleX);
        int textH = (int)(TEXT_TEX_H * scaleY);

        String speakerKey = entry.speakerKey();
        String speakerName = Component.translatable(speakerKey).getString();
        int nameX = modelX + modelW / 2;
        // The name is centred 5 px under the portrait box, at dialogY + 5 + 38 + 5 = dialogY + 48,
        // in gold.
        int nameY = modelY + modelH + 5;
        graphics.drawCenteredString(font, Component.literal(speakerName), nameX, nameY, 0xFFD700);

        // The scissor clips every portrait to the 44x38 box; parts of a model outside it are cut
        // off.
        graphics.enableScissor(modelX, modelY, modelX + modelW, modelY + modelH);

        // The speaker key string picks the portrait; any key not matched below falls through to a
        // gold star glyph.
        if (speakerKey.equals("dialog.vectis_core.speaker.unknown")) {
            // A gray copy, offset 1 px right and down, is drawn first as the white one's shadow.
            graphics.drawCenteredString(font, Component.literal("?"), modelX + modelW/2 + 1,
                    modelY + (modelH - font.lineHeight) / 2 + (int)floatOffset + 1, 0x888888);
            graphics.drawCenteredString(font, Component.literal("?"), modelX + modelW/2,
                    modelY + (modelH - font.lineHeight) / 2 + (int)floatOffset, 0xFFFFFF);
        } else if (speakerKey.equals("dialog.vectis_core.speaker.player")) {
            renderPlayerModel(graphics, modelX, modelY, modelW, modelH, floatOffset);
        } else if (speakerKey.equals("dialog.vectis_core.speaker.fate")) {
            renderFateModel(graphics, modelX, modelY, modelW, modelH, floatOffset);
        } else if (speakerKey.equals("dialog.vectis_core.speaker.skverna")) {
            renderSkvernaModel(graphics, modelX, modelY, modelW, modelH, floatOffset);
        } else {
            graphics.drawCenteredString(font, Component.literal("✦"), modelX + modelW/2,
                    modelY + (modelH - font.lineHeight) / 2 + (int)floatOffset, 0xFFD700);
        }

        graphics.disableScissor();

        // ========== 对话文字（固定宽度换行，必要时等比例缩放高度） ==========
        Component displayComp = Component.literal(displayedText);
        // Text is inset 4 px on each side, giving a 139x48 area that starts at offset (68, 9)
        // inside the panel.
        drawFixedHeightText(graphics, displayComp,
                textX + 4, textY + 4, textW - 8, textH - 8, 0x000000, false);

        // ========== 关闭按钮 ==========
        int closeX = dialogX + DIALOG_WIDTH - CLOSE_WIDTH - 4;
        int closeY = dialogY + DIALOG_HEIGHT;
        // Both edges are inclusive, so the hit area is 19x10 pixels; mouseClicked repeats the same
        // test.
        boolean isHoveringClose = mouseX >= closeX && mouseX <= closeX + CLOSE_WIDTH &&
                mouseY >= closeY && mouseY <= closeY + CLOSE_HEIGHT;
        ResourceLocation closeTex = isHoveringClose ? CLOSE_HOVER : CLOSE_NORMAL;
        graphics.blit(closeTex, closeX, closeY, 0, 0, CLOSE_WIDTH, CLOSE_HEIGHT, CLOSE_WIDTH, CLOSE_HEIGHT);
    }

    /**
     * Draws the local player at a fixed angle; with no player, nothing is drawn and the box stays
     * empty.
     */
    private void renderPlayerModel(GuiGraphics graphics, int x, int y, int w, int h, float floatOffset) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        // All eight rotation fields are saved because the renderer reads them from the live
        // player; restoring them afterwards leaves the player's real facing unchanged.
        float oldYRot = player.getYRot();
        float oldXRot = player.getXRot();
        float oldYRotO = player.yRotO;
        float oldXRotO = player.xRotO;
        float oldYHeadRot = player.yHeadRot;
        float oldYHeadRotO = player.yHeadRotO;
        float oldYBodyRot = player.yBodyRot;
        float oldYBodyRotO = player.yBodyRotO;

        // Current and previous (O) values are set alike, so interpolation gives exactly this pose
        // whatever the partial tick.
        float targetYaw = -45.0F;
        float targetPitch = 15.0F;
        player.setYRot(targetYaw);
        player.setXRot(targetPitch);
        player.yRotO = targetYaw;
        player.xRotO = targetPitch;
        player.yHeadRot = targetYaw;
        player.yHeadRotO = targetYaw;
        player.yBodyRot = targetYaw;
        player.yBodyRotO = targetYaw;

        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // scale = min(44, 38) / 2 = 19 pixels per block.
        float scale = Math.min(w, h) / 2.0F;
        // The origin is placed 10 px below the box's bottom centre, so the feet fall outside the
        // scissor and the upper body fills the box; z 50 lifts the model in front of the panel.
        poseStack.translate(x + w / 2.0F, y + h + 10 + floatOffset, 50);
        // Negative Y flips the model's upward axis to match GUI y, which grows downward.
        poseStack.scale(scale, -scale, scale);

        // 0xF000F0 is the packed full-bright light value, so the portrait does not depend on world
        // lighting; partial tick is 0.
        mc.getEntityRenderDispatcher().render(player, 0, 0, 0,
                180.0F, 0.0F, poseStack, graphics.bufferSource(), 0xF000F0);

        poseStack.popPose();

        player.setYRot(oldYRot);
        player.setXRot(oldXRot);
        player.yRotO = oldYRotO;
        player.xRotO = oldXRotO;
        player.yHeadRot = oldYHeadRot;
        player.yHeadRotO = oldYHeadRotO;
        player.yBodyRot = oldYBodyRot;
        player.yBodyRotO = oldYBodyRotO;
    }

    private void renderFateModel(GuiGraphics graphics, int x, int y, int w, int h, float floatOffset) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // A fresh FateEntity is only constructed for drawing on each render call; it is never
        // added to the level here.
        FateEntity fate = new FateEntity(ModEntities.FATE.get(), mc.level);
        setupEntityForRender(fate);
        renderEntityModel(graphics, fate, x, y, w, h, floatOffset, FATE_SCALE, 0.0F);
    }

    private void renderSkvernaModel(GuiGraphics graphics, int x, int y, int w, int h, float floatOffset) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        // Like Fate, a new SkvernaEntity is built each frame just to be drawn.
        SkvernaEntity skverna = new SkvernaEntity(ModEntities.SKVERNA.get(), mc.level);
        setupEntityForRender(skverna);
        renderEntityModel(graphics, skverna, x, y, w, h, floatOffset, SKVERNA_SCALE, -45.0F);
    }

    /**
     * Puts the entity in a fixed pose facing 180 with no motion. Walk animation speed and position
     * are zeroed so the limbs do not swing, and the previous-rotation fields match so nothing is
     * interpolated.
     */
    private void setupEntityForRender(LivingEntity entity) {
        entity.setPos(0, 0, 0);
        entity.setYRot(180.0F);
        entity.setXRot(0.0F);
        entity.yRotO = 180.0F;
        entity.xRotO = 0.0F;
        entity.yHeadRot = 180.0F;
        entity.yHeadRotO = 180.0F;
        entity.yBodyRot = 180.0F;
        entity.yBodyRotO = 180.0F;
        entity.setDeltaMovement(0, 0, 0);
        entity.walkAnimation.setSpeed(0.0F);
        entity.walkAnimation.position(0.0F);
    }

    private void renderEntityModel(GuiGraphics graphics, LivingEntity entity, int x, int y, int w, int h, float floatOffset, float baseScale, float yawOffset) {
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        float scale = Math.min(w, h) / baseScale;
        poseStack.translate(x + w / 2.0F, y + h + 10 + floatOffset, 50);
        poseStack.scale(scale, -scale, scale);
        // Fate ends up rotated 180 degrees and Skverna, with its −45 offset, 135 degrees.
        float totalYaw = 180.0F + yawOffset;
        poseStack.mulPose(Axis.YP.rotationDegrees(totalYaw));
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0, 0, 0,
                0.0F, 0.0F, poseStack, graphics.bufferSource(), 0xF000F0);
        poseStack.popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Non-left buttons fall back to the default Screen handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        int dialogX = (width - DIALOG_WIDTH) / 2;
        int dialogY = (height - DIALOG_HEIGHT) / 2;
        int closeX = dialogX + DIALOG_WIDTH - CLOSE_WIDTH - 4;
        int closeY = dialogY + DIALOG_HEIGHT;

        // The close button is tested first, so clicking it closes the dialog even while text is
        // still being revealed.
        if (mouseX >= closeX && mouseX <= closeX + CLOSE_WIDTH &&
                mouseY >= closeY && mouseY <= closeY + CLOSE_HEIGHT) {
            onClose();
            DialogManager.endDialog();
            return true;
        }

        // A click on unfinished text completes it; a click on finished text advances, and when
        // next() returns false the dialog is ended instead.
        if (textFullyDisplayed) {
            if (sequence.next()) {
                updateText();
            } else {
                DialogManager.endDialog();
            }
        } else {
            displayedText = fullText;
            // Setting textIndex to the length stops tick from revealing any further.
            textIndex = fullText.length();
            textFullyDisplayed = true;
        }
        // Every left click is consumed, whether or not it hit the panel.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Space and Enter act as a left click at (0,0). That point misses the close button except
        // on very small screens.
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER) {
            return mouseClicked(0, 0, 0);
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game world ticking in single player while the dialog is open.
        return false;
    }

    @Override
    public void onClose() {
        // endDialog is called only while the sequence is still active; super.onClose then
        // dismisses the screen.
        if (sequence.isActive()) {
            DialogManager.endDialog();
        }
        super.onClose();
    }
}
