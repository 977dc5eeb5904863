// Stand-in for Minecraft's DamageSources: one damage source maker per damage type.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Builds sources from bare keys with no registry lookup, unlike Minecraft, which resolves each key
 * through the damage type registry.
 */
public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> type) { return new DamageSource(type, null, null); }
    public DamageSource source(ResourceKey<DamageType> type, Entity entity) { return new DamageSource(type, entity, entity); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource cramming() { return source(DamageTypes.CRAMMING); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource sonicBoom(Entity attacker) { return source(DamageTypes.SONIC_BOOM, attacker); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
}
