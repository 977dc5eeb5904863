// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the flat world name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.PropertiesAccess;

public class Blocks {
    public static final Block AIR = register("air", PropertiesAccess.air());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block COBBLESTONE = register("cobblestone", BlockBehaviour.Properties.of());
    public static final Block QUARTZ_BLOCK = register("quartz_block", BlockBehaviour.Properties.of());
    public static final Block QUARTZ_PILLAR = register("quartz_pillar", BlockBehaviour.Properties.of());
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", BlockBehaviour.Properties.of());
    public static final Block OBSIDIAN = register("obsidian", BlockBehaviour.Properties.of());
    public static final Block BARRIER = register("barrier", BlockBehaviour.Properties.of());
    public static final Block FIRE = register("fire", PropertiesAccess.plant());
    public static final Block SHORT_GRASS = register("short_grass", PropertiesAccess.plant());
    public static final Block TALL_GRASS = register("tall_grass", PropertiesAccess.plant());
    public static final Block FERN = register("fern", PropertiesAccess.plant());
    public static final Block OAK_LOG = register("oak_log", BlockBehaviour.Properties.of());
    public static final Block OAK_LEAVES = register("oak_leaves", BlockBehaviour.Properties.of());

    /**
     * Every entry becomes a plain Block, though Minecraft uses its own classes for logs, leaves,
     * pillars, fire and grass.
     */
    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
