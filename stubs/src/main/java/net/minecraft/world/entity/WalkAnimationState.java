// Stand-in for Minecraft's WalkAnimationState: limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void setSpeed(float speed) { this.speed = speed; }
    public float speed() { return speed; }
    /**
     * Ignores partialTick; the game interpolates back by speed.
     */
    public float position(float partialTick) { return position; }
    public void update(float delta) { speed = delta; position += delta; }
    public boolean isMoving() { return speed > 1.0E-5F; }
}
