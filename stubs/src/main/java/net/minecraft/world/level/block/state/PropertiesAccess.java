// Stand-in helper for Minecraft's block properties: the air and plant presets of vanilla blocks.
package net.minecraft.world.level.block.state;

public class PropertiesAccess {
    public static BlockBehaviour.Properties air() { return BlockBehaviour.Properties.of().air(); }
    public static BlockBehaviour.Properties plant() { return BlockBehaviour.Properties.of().plant(); }
}
