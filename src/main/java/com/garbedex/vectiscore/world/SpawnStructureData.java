/*
 * Persists, per world, whether the spawn structure has been placed and the inclusive corners of
 * its box, as one boolean and six integer NBT keys. The setters mark the data dirty so the save
 * system writes it, and load rebuilds an instance from the same keys that save writes.
 */
package com.garbedex.vectiscore.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class SpawnStructureData extends SavedData {

    private boolean placed = false;
    private BlockPos minBounds = BlockPos.ZERO;
    private BlockPos maxBounds = BlockPos.ZERO;

    public boolean isPlaced() {
        return placed;
    }

    public void setPlaced(boolean placed) {
        this.placed = placed;
        this.setDirty();
    }

    public void setBounds(BlockPos min, BlockPos max) {
        this.minBounds = min;
        this.maxBounds = max;
        this.setDirty();
    }

    public BlockPos getMinBounds() {
        return minBounds;
    }

    public BlockPos getMaxBounds() {
        return maxBounds;
    }

    public static SpawnStructureData load(CompoundTag nbt, HolderLookup.Provider registries) {
        SpawnStructureData data = new SpawnStructureData();
        data.placed = nbt.getBoolean("placed");
        // Bounds are read only when minX is present; otherwise both corners keep BlockPos.ZERO, as
        // on a fresh instance.
        if (nbt.contains("minX")) {
            data.minBounds = new BlockPos(nbt.getInt("minX"), nbt.getInt("minY"), nbt.getInt("minZ"));
            data.maxBounds = new BlockPos(nbt.getInt("maxX"), nbt.getInt("maxY"), nbt.getInt("maxZ"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        nbt.putBoolean("placed", placed);
        // With either corner null, no bound keys are written and a later load keeps the ZERO
        // defaults.
        if (minBounds != null && maxBounds != null) {
            nbt.putInt("minX", minBounds.getX());
            nbt.putInt("minY", minBounds.getY());
            nbt.putInt("minZ", minBounds.getZ());
            nbt.putInt("maxX", maxBounds.getX());
            nbt.putInt("maxY", maxBounds.getY());
            nbt.putInt("maxZ", maxBounds.getZ());
        }
        return nbt;
    }
}
