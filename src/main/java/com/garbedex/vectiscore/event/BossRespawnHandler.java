package com.garbedex.vectiscore.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Обработчик респавна игрока после смерти в Арене Босса.
 */
@EventBusSubscriber(modid = "vectis_core")
public class BossRespawnHandler {

    // Измерение Арены Босса
    public static final ResourceKey<Level> BOSS_REALM = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("vectis_core", "boss_realm")
    );

    // Точка появления в Арене
    public static final BlockPos ARENA_SPAWN = new BlockPos(0, 65, 0);

    /**
     * A flag in the player's persistent data, set on death in the arena and removed on the next
     * respawn.
     */
    private static final String NBT_RESPAWN_TAG = "VectisCore_RespawnInArena";

    // 1. Когда игрок умирает в Арене — помечаем его тегом для респавна в арене
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone also fires when returning from the End, and only a death sets the flag.
        if (event.isWasDeath()) {
            // The flag is written to the new player, because the original is discarded after
            // cloning.
            Player oldPlayer = event.getOriginal();
            // Если игрок умер в Арене
            if (oldPlayer.level().dimension().equals(BOSS_REALM)) {
                // Сохраняем информацию, что игрок должен вернуться в арену
                event.getEntity().getPersistentData().putBoolean(NBT_RESPAWN_TAG, true);
            }
        }
    }

    // 2. При респавне — если игрок был в арене, возвращаем его в точку появления арены
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The flag is read and cleared once, so later respawns go to the usual point.
            if (player.getPersistentData().getBoolean(NBT_RESPAWN_TAG)) {
                // Убираем тег
                player.getPersistentData().remove(NBT_RESPAWN_TAG);

                // Телепортируем в точку появления арены
                ServerLevel bossLevel = player.getServer().getLevel(BOSS_REALM);
                // If the arena level is not available, the flag is still cleared and the player
                // stays at the normal respawn point.
                if (bossLevel != null) {
                    // Centered on block (0, 65, 0), so the player stands at 0.5, 65, 0.5.
                    player.teleportTo(bossLevel,
                            ARENA_SPAWN.getX() + 0.5,
                            ARENA_SPAWN.getY(),
                            ARENA_SPAWN.getZ() + 0.5,
                            player.getYRot(),
                            player.getXRot()
                    );
                }
            }
        }
    }
}
