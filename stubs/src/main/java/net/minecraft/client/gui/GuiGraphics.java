// Stand-in for Minecraft's GuiGraphics: records each draw call with the pose applied to its position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;
import standin.Frame;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    public PoseStack pose() { return pose; }
    public MultiBufferSource.BufferSource bufferSource() { return buffers; }

    private String at(float x, float y) {
        Vector3f p = pose.apply(x, y, 0);
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String scale() {
        Vector3f o = pose.apply(0, 0, 0), u = pose.apply(1, 0, 0);
        float s = u.x - o.x;
        return Math.abs(s - 1) < 0.001 ? "" : String.format(" scale %.2f", s);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as given; Minecraft's fill swaps them, so either order fills the
        // same box.
        Frame.record("fill " + at(x1, y1) + " to " + at(x2, y2) + String.format(" #%08X", color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        Frame.record("blit " + texture + " at " + at(x, y) + " size " + width + "x" + height + " of " + texWidth + "x" + texHeight + Frame.missing(texture));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Frame.record("text \"" + ChatFormatting.stripFormatting(text) + "\" at " + at(x, y) + String.format(" #%06X", color & 0xFFFFFF) + (shadow ? " shadow" : "") + scale());
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) { Frame.record("scissor " + at(x1, y1) + " to " + at(x2, y2)); }
    public void disableScissor() { Frame.record("scissor off"); }

    public void renderItem(ItemStack stack, int x, int y) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Frame.record("item " + id + " at " + at(x, y) + standin.ItemModels.missing(id));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is recorded; Minecraft also draws the damage bar and the cooldown
        // overlay.
        if (stack.getCount() != 1) Frame.record("item count \"" + stack.getCount() + "\" at " + at(x, y));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        // Only the hover name is recorded, where Minecraft draws every tooltip line of the stack.
        Frame.record("tooltip \"" + stack.getHoverName().getString() + "\" at " + at(x, y));
    }
}
