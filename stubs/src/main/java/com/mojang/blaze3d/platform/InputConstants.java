// Stand-in for Mojang's InputConstants: a keyboard key and its display name.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final class Key {
        private final int value;

        public Key(int value) { this.value = value; }

        public int getValue() { return value; }

        public Component getDisplayName() {
            // Names are fixed English text here, not translated as in Minecraft.
            if (value >= 65 && value <= 90 || value >= 48 && value <= 57) return Component.literal(String.valueOf((char) value));
            return switch (value) { case 32 -> Component.literal("Space"); case 257 -> Component.literal("Enter"); case 256 -> Component.literal("Escape");
                default -> Component.literal("Key " + value); };
        }
    }
}
