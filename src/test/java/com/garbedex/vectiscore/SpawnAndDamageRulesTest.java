/*
 * Posts spawn placement checks for every spawn reason in both the boss realm and the overworld,
 * and hurts freshly created bosses with every vanilla damage type. In the realm, natural, chunk
 * generation, patrol, spawner and structure spawns fail and the other reasons pass; in the
 * overworld every reason passes. Fate loses the full 10 from every type except in_wall, drown and
 * cramming, with or without a player attacker. Skverna loses health only when the attacking player
 * holds an amethyst rapier with oracle_infused 1, and then follows the same three exceptions.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garbedex.vectiscore.entity.ModEntities;
import com.garbedex.vectiscore.event.BossRealmEvents;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 14, 16, 21: the boss realm's spawn rule per spawn reason and the bosses' damage rules per damage type. */
class SpawnAndDamageRulesTest {
    @TempDir
    Path world;

    /**
     * These three damage types leave both bosses unhurt even when other hits land.
     */
    private static final Set<String> SHIELDED = Set.of("in_wall", "drown", "cramming");

    /** Health lost by a fresh boss hit for 10 by the damage type, caused by {@code attacker} (may be null). */
    private static float lost(EntityType<? extends LivingEntity> type, ServerLevel level, String damage, Entity attacker) {
        // A new boss for each call starts at full health, so no hit carries over. The entity is
        // created but not added to the level.
        LivingEntity boss = type.create(level);
        float before = boss.getHealth();
        // The damage type key is looked up by its name. A null attacker gives a source with no
        // causing entity.
        boss.hurt(boss.damageSources().source(DamageTypes.ALL.get(damage), attacker), 10);
        return before - boss.getHealth();
    }

    /**
     * Replaces the item in the selected hotbar slot, which is the held item the Skverna checks
     * depend on.
     */
    private static void hold(ServerPlayer p, int infused) {
        ItemStack rapier = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("irons_spellbooks:amethyst_rapier")));
        CompoundTag tag = new CompoundTag();
        tag.putInt("oracle_infused", infused);
        rapier.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        p.getInventory().setItem(p.getInventory().selected, rapier);
    }

    @Test
    void bossRealmFailsOnlyTheListedSpawnReasons() {
        try (TestHost host = new TestHost(world)) {
            // These are the five reasons the realm refuses.
            Set<MobSpawnType> refused = EnumSet.of(MobSpawnType.NATURAL, MobSpawnType.CHUNK_GENERATION, MobSpawnType.PATROL,
                    MobSpawnType.SPAWNER, MobSpawnType.STRUCTURE);
            for (ServerLevel level : new ServerLevel[]{host.server.getLevel(BossRealmEvents.BOSS_REALM), host.server.overworld()}) {
                boolean realm = level.dimension().equals(BossRealmEvents.BOSS_REALM);
                for (MobSpawnType reason : MobSpawnType.values()) {
                    // A slime at the origin is checked once for each reason. The posted event
                    // carries the combined result of all listeners.
                    boolean ok = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(EntityType.SLIME, level, reason, BlockPos.ZERO, true)).getPlacementCheckResult();
                    // A placement passes unless the level is the realm and the reason is refused.
                    assertEquals(!(realm && refused.contains(reason)), ok, level.dimension().location() + " " + reason);
                }
            }
        }
    }

    @Test
    void bossesTakeDamageByTheirRules() {
        try (TestHost host = new TestHost(world)) {
            host.run("login Dmg", "tick 3");
            ServerPlayer p = host.player();
            ServerLevel level = p.serverLevel();
            for (String type : DamageTypes.ALL.keySet()) {
                // full is 0 for the three listed types and 10 for every other type.
                float full = SHIELDED.contains(type) ? 0 : 10;
                assertEquals(full, lost(ModEntities.FATE.get(), level, type, null), "fate " + type);
                assertEquals(full, lost(ModEntities.FATE.get(), level, type, p), "fate by player " + type);
                // hold runs just before each Skverna hit because each call replaces the held item.
                hold(p, 1);
                assertEquals(full, lost(ModEntities.SKVERNA.get(), level, type, p), "skverna, infused rapier, " + type);
                hold(p, 0);
                // With oracle_infused 0, Skverna takes no damage from any type, including those
                // that hurt Fate.
                assertEquals(0, lost(ModEntities.SKVERNA.get(), level, type, p), "skverna, plain rapier, " + type);
            }
            LivingEntity fate = ModEntities.FATE.get().create(level);
            // A mob attack caused by Fate itself must leave Fate at full health.
            fate.hurt(fate.damageSources().mobAttack(fate), 10);
            assertEquals(fate.getMaxHealth(), fate.getHealth());
        }
    }
}
