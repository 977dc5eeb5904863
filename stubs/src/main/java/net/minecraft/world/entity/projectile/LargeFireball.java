// Stand-in for Minecraft's LargeFireball: keeps its owner, motion and explosion power; it does not fly.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's fireball, this never moves or explodes; explosion power is only stored.
 */
public class LargeFireball extends Entity {
    private LivingEntity owner;
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityType.FIREBALL, level);
        this.owner = owner;
        this.explosionPower = explosionPower;
        setPos(owner.getX(), owner.getEyePosition().y, owner.getZ());
        setDeltaMovement(movement);
    }

    public LivingEntity getOwner() { return owner; }
}
