// Stand-in for Minecraft's Screen: a GUI screen with its size, font, ticking, rendering and input.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() { }
    protected void clearWidgets() { }
    public void tick() { }
    /**
     * Draws nothing here; Minecraft's Screen.render draws every added widget.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    /**
     * Always false here; Minecraft passes clicks on to the screen's widgets.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() { return true; }
    public boolean isPauseScreen() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public void removed() { }
}
