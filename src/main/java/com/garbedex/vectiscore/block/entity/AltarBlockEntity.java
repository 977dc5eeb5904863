package com.garbedex.vectiscore.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the one item shown on an altar. tick() turns it and lets it float; AltarRenderer draws it.
 */
public class AltarBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;
    /**
     * In degrees, 0.8 more each tick. The renderer adds partialTick * 0.8 between ticks.
     */
    private float rotation = 0;
    /**
     * In pixels, moving smoothly between -2 and 2. The renderer divides it by 16 into blocks.
     */
    private float hoverOffset = 0;
    private int ticks = 0;

    public AltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALTAR_BE.get(), pos, state);
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Marks the altar changed and sends a block update, so the item is saved and clients see it.
     */
    public void setItem(ItemStack stack) {
        this.item = stack;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public float getHoverOffset() {
        return hoverOffset;
    }

    public void tick() {
        ticks++;
        rotation = (rotation + 0.8f) % 360f;
        hoverOffset = (float) Math.sin(ticks * 0.1) * 2.0f;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!item.isEmpty()) {
            tag.put("item", item.save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        item = ItemStack.parseOptional(registries, tag.getCompound("item"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
