// Stand-in for Minecraft's LevelAccessor: what events hand out as "the level".
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
    boolean isClientSide();
}
