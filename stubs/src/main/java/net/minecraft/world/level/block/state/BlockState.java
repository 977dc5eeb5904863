// Stand-in for Minecraft's BlockState: a block with no properties, one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.members().contains(block); }
    public boolean isAir() { return block.properties.air; }
    /**
     * Solidity comes straight from the block's flag; Minecraft derives it from the state's shape
     * unless the properties force it on or off.
     */
    public boolean isSolid() { return block.properties.solid; }
    public boolean canBeReplaced() { return block.properties.replaceable; }
    public RenderShape getRenderShape() { return block.getRenderShape(this); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }

    @Override public String toString() { return block.toString(); }
}
