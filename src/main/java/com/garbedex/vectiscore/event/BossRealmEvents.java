/*
 * Keeps the boss realm dimension from changing or filling up on the server. In that dimension,
 * block breaking by non-creative players and all block placing by entities are cancelled, and
 * spawn placement checks fail for the listed natural and generated spawn types. Each handler first
 * compares the level's dimension with BOSS_REALM.
 */
package com.garbedex.vectiscore.event;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Блокировка строительства и разрушения блоков в Арене Босса.
 */
@EventBusSubscriber(modid = "vectis_core")
public class BossRealmEvents {

    /**
     * Must match the dimension's registry id, vectis_core:boss_realm, or none of the handlers here
     * applies.
     */
    public static final ResourceKey<Level> BOSS_REALM = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("vectis_core", "boss_realm")
    );

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) return;

        // event.getLevel returns a LevelAccessor, so after the client check it is cast to Level to
        // read its dimension.
        if (((Level) event.getLevel()).dimension().equals(BOSS_REALM)) {
            // Игроков в креативе пропускаем
            if (event.getPlayer() != null && !event.getPlayer().isCreative()) {
                // A break with no player attached is left alone.
                event.setCanceled(true); // Ломать — НЕЛЬЗЯ
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().isClientSide()) return;

        if (((Level) event.getLevel()).dimension().equals(BOSS_REALM)) {
            // Unlike breaking, this blocks creative players too, since no player check is made.
            event.setCanceled(true); // Ставить — НЕЛЬЗЯ
        }
    }

    /**
     * Блокируем появление мобов в Арене Босса.
     */
    @SubscribeEvent
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (event.getLevel() == null) return;
        
        if (event.getLevel().getLevel().dimension().equals(BOSS_REALM)) {
            MobSpawnType spawnType = event.getSpawnType();
            
            // Блокируем естественный спавн, генерацию чанков, патрули, спавнеры и структуры
            if (spawnType == MobSpawnType.NATURAL ||
                spawnType == MobSpawnType.CHUNK_GENERATION ||
                spawnType == MobSpawnType.PATROL ||
                spawnType == MobSpawnType.SPAWNER ||
                spawnType == MobSpawnType.STRUCTURE) {
                // Other spawn types, such as spawn eggs or commands, keep their default result.
                event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
            }
        }
    }
}
