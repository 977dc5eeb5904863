// Stand-in for Minecraft's EvokerFangs: keeps its place, facing, warm-up and owner; no bite is simulated.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's fangs, these never tick, bite or vanish; the warm-up is only stored.
 */
public class EvokerFangs extends Entity {
    private int warmupDelayTicks;
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }

    public EvokerFangs(Level level, double x, double y, double z, float yRotRadians, int warmupDelay, LivingEntity owner) {
        this(EntityType.EVOKER_FANGS, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        setYRot((float) Math.toDegrees(yRotRadians));
        setPos(x, y, z);
    }

    public LivingEntity getOwner() { return owner; }
}
