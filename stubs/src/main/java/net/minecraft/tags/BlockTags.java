// Stand-in for Minecraft's BlockTags: the block tags the mod names, with their vanilla members here.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags {
    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.withDefaultNamespace("leaves"), Set.of(Blocks.OAK_LEAVES));
    public static final TagKey<Block> LOGS = new TagKey<>(ResourceLocation.withDefaultNamespace("logs"), Set.of(Blocks.OAK_LOG));
}
