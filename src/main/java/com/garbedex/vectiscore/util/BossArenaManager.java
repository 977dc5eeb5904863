/*
 * Sends a player into a boss fight. Each prepare method resolves the boss dimension, falling back
 * to the player's current level, and stamps the arena template around the fixed centre. It then
 * teleports the player just above the centre and spawns the boss, which carries the player's
 * position from before the teleport. The order matters: the return position must be read before
 * the teleport, and the boss must be configured before addFreshEntity adds it. A missing template
 * is only logged, and the teleport and boss spawn still happen.
 */
package com.garbedex.vectiscore.util;

import com.garbedex.vectiscore.VectisCore;
import com.garbedex.vectiscore.entity.ModEntities;
import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;

public class BossArenaManager {

    // The boss dimension key
    public static final ResourceKey<Level> BOSS_DIMENSION = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("vectis_core", "boss_realm"));

    // Centre of the arena in the boss dimension
    public static final BlockPos ARENA_CENTER = new BlockPos(0, 1, 0);

    /**
     * Template ids are resolved by the level's structure template manager in placeStructure; an
     * unknown id leaves the arena unbuilt.
     */
    private static final ResourceLocation FATE_ARENA = ResourceLocation.fromNamespaceAndPath("vectis_core", "arena_fate");
    private static final ResourceLocation SKVERNA_ARENA = ResourceLocation.fromNamespaceAndPath("vectis_core", "arena_skverna");

    public static void prepareFateArena(ServerPlayer player, ServerLevel currentLevel) {
        // getLevel returns null when no dimension with this key is loaded, and the arena is then
        // built in the caller's level instead.
        ServerLevel bossLevel = currentLevel.getServer().getLevel(BOSS_DIMENSION);
        if (bossLevel == null) {
            VectisCore.LOGGER.warn("Boss dimension not found, falling back to current level.");
            bossLevel = currentLevel;
        }

        // 1. Generate structure
        placeStructure(bossLevel, FATE_ARENA, ARENA_CENTER);

        // 2. Move player to the boss dimension, one block above the center
        Vec3 spawnPos = Vec3.atCenterOf(ARENA_CENTER).add(0, 1, 0);
        // Captured before teleportTo; read afterwards, it would be the arena spawn point.
        Vec3 returnPos = player.position();
        // With centre (0, 1, 0) the player lands at (0.5, 2.5, 0.5) and keeps their facing.
        player.teleportTo(bossLevel, spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot(), player.getXRot());

        // 3. Spawn boss
        FateEntity fate = new FateEntity(ModEntities.FATE.get(), bossLevel);

        // Save the player's return coordinates to return them there later
        fate.setOverworldReturnPos(returnPos);

        // Boss spawns 4 blocks above the center
        fate.moveTo(ARENA_CENTER.getX() + 0.5, ARENA_CENTER.getY() + 4, ARENA_CENTER.getZ() + 0.5, 0, 0);
        bossLevel.addFreshEntity(fate);

        VectisCore.LOGGER.info("Fate arena prepared for player {}", player.getName().getString());
    }

    public static void prepareSkvernaArena(ServerPlayer player, ServerLevel currentLevel) {
        ServerLevel bossLevel = currentLevel.getServer().getLevel(BOSS_DIMENSION);
        // Same fallback as the Fate arena, but no warning is logged.
        if (bossLevel == null) bossLevel = currentLevel;

        placeStructure(bossLevel, SKVERNA_ARENA, ARENA_CENTER);

        Vec3 spawnPos = Vec3.atCenterOf(ARENA_CENTER).add(0, 1, 0);
        Vec3 returnPos = player.position();
        player.teleportTo(bossLevel, spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot(), player.getXRot());

        SkvernaEntity skverna = new SkvernaEntity(ModEntities.SKVERNA.get(), bossLevel);
        skverna.setOverworldReturnPos(returnPos);
        // Unlike Fate, this boss starts one block above the centre, at (0.5, 2, 0.5).
        skverna.moveTo(ARENA_CENTER.getX() + 0.5, ARENA_CENTER.getY() + 1, ARENA_CENTER.getZ() + 0.5, 0, 0);
        bossLevel.addFreshEntity(skverna);

        VectisCore.LOGGER.info("Skverna arena prepared for player {}", player.getName().getString());
    }

    private static void placeStructure(ServerLevel level, ResourceLocation templateId, BlockPos center) {
        StructureTemplateManager manager = level.getStructureManager();
        // The Optional is unwrapped to null so that one check covers a missing template.
        StructureTemplate template = manager.get(templateId).orElse(null);

        if (template == null) {
            VectisCore.LOGGER.error("Failed to load structure template: {}", templateId);
            return;
        }

        // Shift the template corner back by 24 so a 48x48 template is centred
        int halfSize = 24;
        // For centre (0, 1, 0) the corner becomes (-24, 1, -24), so a 48-wide template spans -24
        // to 23 on each axis.
        BlockPos offset = center.offset(-halfSize, 0, -halfSize);

        BlockPos placePos = new BlockPos(offset.getX(), center.getY(), offset.getZ());

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setIgnoreEntities(false) // Place entities stored in the structure
                .setMirror(Mirror.NONE)
                .setRotation(Rotation.NONE);

        // Flag 2 sends block changes to clients without neighbour updates. The same position
        // serves as both origin and pivot, which has no effect while rotation and mirror are off.
        template.placeInWorld(level, placePos, placePos, settings, level.random, 2);
        VectisCore.LOGGER.info("Placed structure {} at {}", templateId, placePos);
    }
}
