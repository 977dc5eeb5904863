// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** The largest int not above the value, so -3.7 gives -4. */
    public static int floor(double value) { return (int) Math.floor(value); }
}
