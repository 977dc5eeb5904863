// Stand-in for Mojang's Window: a fixed 480 x 270 GUI-pixel window.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() { return 480; }
    public int getGuiScaledHeight() { return 270; }
}
