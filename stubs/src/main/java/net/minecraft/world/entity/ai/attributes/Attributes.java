// Stand-in for Minecraft's Attributes: the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

/**
 * Attributes carry no min or max range here, unlike the game's.
 */
public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("minecraft:generic.max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("minecraft:generic.movement_speed", 0.7);
    public static final Attribute FLYING_SPEED = new Attribute("minecraft:generic.flying_speed", 0.4);
    public static final Attribute ATTACK_DAMAGE = new Attribute("minecraft:generic.attack_damage", 2.0);
    public static final Attribute ARMOR = new Attribute("minecraft:generic.armor", 0.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("minecraft:generic.knockback_resistance", 0.0);
    public static final Attribute FOLLOW_RANGE = new Attribute("minecraft:generic.follow_range", 32.0);
}
