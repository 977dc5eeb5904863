// Stand-in for Minecraft's LookControl: turns a mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity lookAt;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float maxYaw, float maxPitch) { this.lookAt = entity; }

    public void tick() {
        if (lookAt == null) return;
        double dx = lookAt.getX() - mob.getX(), dz = lookAt.getZ() - mob.getZ();
        mob.yHeadRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }
}
