// Stand-in for Minecraft's MobEffects: the effects the mod applies.
package net.minecraft.world.effect;

/**
 * Only these five effects exist here, unlike the game's full set.
 */
public class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("minecraft:slowness");
    public static final MobEffect DAMAGE_RESISTANCE = new MobEffect("minecraft:resistance");
    public static final MobEffect REGENERATION = new MobEffect("minecraft:regeneration");
    public static final MobEffect WEAKNESS = new MobEffect("minecraft:weakness");
    public static final MobEffect ABSORPTION = new MobEffect("minecraft:absorption");
}
