// Stand-in for Minecraft's Slime: a plain mob that keeps its size; health follows the size.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    public void setSize(int size, boolean resetHealth) {
        this.size = size;
        if (resetHealth) setHealth(getMaxHealth());
    }

    public int getSize() { return size; }

    @Override public float getMaxHealth() { return size * size; }
}
