// Stand-in for Minecraft's StructureTemplate: size, palette and blocks read from a structure NBT file.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import standin.Out;

public class StructureTemplate {
    private final ResourceLocation id;
    private BlockPos size = BlockPos.ZERO;
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();

    public StructureTemplate(ResourceLocation id) { this.id = id; }

    public void load(CompoundTag tag) {
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new BlockPos(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        List<BlockState> palette = new ArrayList<>();
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(paletteTag.getCompound(i).getString("Name"))).defaultBlockState());
        }
        ListTag blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            ListTag pos = b.getList("pos", Tag.TAG_INT);
            positions.add(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)));
            states.add(palette.get(b.getInt("state")));
        }
    }

    public BlockPos getSize() { return size; }

    /**
     * Pivot, settings and random are ignored, so blocks are set unrotated and unmirrored at pos
     * plus their offset, and true is always returned; Minecraft's version transforms each position
     * by the settings, runs processors, places entities and can return false.
     */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (int i = 0; i < positions.size(); i++) {
            BlockPos p = positions.get(i);
            level.setBlock(pos.offset(p.getX(), p.getY(), p.getZ()), states.get(i), flags);
        }
        Out.print("structure " + id + " (" + size.getX() + "x" + size.getY() + "x" + size.getZ() + ", " + positions.size()
                + " blocks) placed at " + pos.getX() + "," + pos.getY() + "," + pos.getZ() + " in " + level.dimension().location());
        return true;
    }
}
