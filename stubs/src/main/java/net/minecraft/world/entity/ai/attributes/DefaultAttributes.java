// Stand-in for Minecraft's DefaultAttributes: attribute suppliers by entity type (vanilla ones plus those mods add).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only three vanilla types get attributes here; any other living type throws in
        // LivingEntity's constructor until put registers it.
        put(EntityType.PLAYER, AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE).build());
        put(EntityType.SLIME, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().build());
        put(EntityType.VEX, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).build());
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
