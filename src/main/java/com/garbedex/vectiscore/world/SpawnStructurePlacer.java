/*
 * Places a two-part spawn structure once per overworld, centred on the world spawn, and then
 * guards its box against block edits. On a login with no saved placement, it finds a ground
 * height, clears the area, fills gaps underneath, places both templates, relights, records the
 * bounds in SpawnStructureData, and moves the spawn point and the player inside. The static corner
 * fields are shared state: the load handler restores them from saved data, the login handler sets
 * them after placing, and the break and place handlers read them to cancel edits inside the box.
 */
package com.garbedex.vectiscore.world;

import com.garbedex.vectiscore.VectisCore;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "vectis_core")
public class SpawnStructurePlacer {

    /**
     * Key under which the overworld's data storage keeps the SpawnStructureData; both handlers
     * must use the same key to see one record.
     */
    private static final String DATA_KEY = "vectis_core_spawn_structure";
    
    // Dimensioni della struttura
    private static final int TOTAL_SIZE_X = 21;
    private static final int TOTAL_SIZE_Y = 40;
    private static final int TOTAL_SIZE_Z = 65;
    /**
     * Part 2 starts at this Z offset, leaving 65 - 48 = 17 rows of the total depth after part 1.
     */
    private static final int PART1_SIZE_Z = 48;

    // Centratura orizzontale sullo spawn del mondo
    private static final int OFFSET_X = - (TOTAL_SIZE_X / 2);
    /**
     * Integer division gives -10 in X and -32 in Z, so the spawn X falls on column 10 of 0..20 and
     * the spawn Z on row 32 of 0..64.
     */
    private static final int OFFSET_Z = - (TOTAL_SIZE_Z / 2); 

    // Posizione del giocatore relativa all'origine della struttura
    private static final int PLAYER_RELATIVE_X = 10;
    private static final int PLAYER_RELATIVE_Y = 1;
    /**
     * This is the middle column of the 21-block width and the first row of part 2 (Z 48), one
     * block above the origin layer.
     */
    private static final int PLAYER_RELATIVE_Z = 48;

    /**
     * Yaw 0 faces south, towards +Z.
     */
    private static final float FORCED_YAW = 0.0f;
    private static final float FORCED_PITCH = 0.0f;

    /**
     * Null while no structure is known for the current world, in which case isInsideStructure
     * allows every edit; being static, one box is shared by all handlers.
     */
    private static BlockPos structureMinPos = null;
    private static BlockPos structureMaxPos = null;

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (event.getLevel().isClientSide()) return;
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.dimension() != Level.OVERWORLD) return;

            SavedData.Factory<SpawnStructureData> factory = new SavedData.Factory<>(
                    SpawnStructureData::new,
                    SpawnStructureData::load,
                    DataFixTypes.LEVEL
            );
            // computeIfAbsent returns the stored record, or a new one with placed false when the
            // key has none yet.
            SpawnStructureData data = serverLevel.getDataStorage().computeIfAbsent(factory, DATA_KEY);

            // Restores the box after a restart, so break and place protection works before anyone
            // logs in.
            if (data.isPlaced()) {
                structureMinPos = data.getMinBounds();
                structureMaxPos = data.getMaxBounds();
            } else {
                // A world without the structure keeps no bounds from a world loaded before it.
                structureMinPos = null;
                structureMaxPos = null;
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        
        if (event.getEntity().level() instanceof ServerLevel serverLevel) {
            if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
            if (serverLevel.dimension() != Level.OVERWORLD) return;

            SavedData.Factory<SpawnStructureData> factory = new SavedData.Factory<>(
                    SpawnStructureData::new,
                    SpawnStructureData::load,
                    DataFixTypes.LEVEL
            );
            SpawnStructureData data = serverLevel.getDataStorage().computeIfAbsent(factory, DATA_KEY);

            // Placement happens at most once per world: placed is set only after the templates are
            // placed, so a missing part 1 leaves it false and the next login tries again.
            if (!data.isPlaced()) {
                StructureTemplateManager manager = serverLevel.getStructureManager();
                ResourceLocation part1Id = ResourceLocation.fromNamespaceAndPath("vectis_core", "spawn_structure_part1");
                ResourceLocation part2Id = ResourceLocation.fromNamespaceAndPath("vectis_core", "spawn_structure_part2");
                
                Optional<StructureTemplate> part1Opt = manager.get(part1Id);
                Optional<StructureTemplate> part2Opt = manager.get(part2Id);

                // Part 2 is skipped if missing, but without part 1 nothing in the world is
                // changed.
                if (part1Opt.isEmpty()) {
                    VectisCore.LOGGER.error("Could not load spawn structure part 1: {}", part1Id);
                    return;
                }

                BlockPos rawSpawnPos = serverLevel.getSharedSpawnPos();
                int targetX = rawSpawnPos.getX() + OFFSET_X;
                // Example: a spawn at (100, 70, 200) gives an origin column of (90, 168).
                int targetZ = rawSpawnPos.getZ() + OFFSET_Z;

                // 1. Altezza del terreno (valore mediano di 9 punti dell'area)
                int targetY = calculateOptimalGroundLevel(serverLevel, targetX, targetZ, TOTAL_SIZE_X, TOTAL_SIZE_Z);
                BlockPos placePos = new BlockPos(targetX, targetY, targetZ);

                // 2. Scavo dell'area e riempimento sottostante
                carveSpaceAndAirAbove(serverLevel, placePos, TOTAL_SIZE_X, TOTAL_SIZE_Y, TOTAL_SIZE_Z);
                // Carving starts at the origin layer, so the pillar, which works downward from the
                // layer below, fills only what was already open there.
                generateSupportPillar(serverLevel, placePos, TOTAL_SIZE_X, TOTAL_SIZE_Z);

                StructurePlaceSettings settings = new StructurePlaceSettings()
                        .setRotation(Rotation.NONE)
                        .setMirror(Mirror.NONE)
                        .setIgnoreEntities(false);

                // 3. Piazza Parte 1
                part1Opt.get().placeInWorld(serverLevel, placePos, placePos, settings, serverLevel.random, 3);

                // 4. Piazza Parte 2, subito dopo la Parte 1 lungo Z
                if (part2Opt.isPresent()) {
                    // The settings apply no rotation or mirror, so a plain Z offset of 48 puts
                    // part 2 directly after part 1.
                    BlockPos part2Pos = placePos.offset(0, 0, PART1_SIZE_Z);
                    part2Opt.get().placeInWorld(serverLevel, part2Pos, part2Pos, settings, serverLevel.random, 3);
                }

                // 5. Ricalcolo luci
                relightStructureArea(serverLevel, placePos, TOTAL_SIZE_X, TOTAL_SIZE_Y, TOTAL_SIZE_Z);

                structureMinPos = placePos;
                // The corner is inclusive: origin plus (20, 39, 64) covers exactly 21 x 40 x 65
                // blocks.
                structureMaxPos = placePos.offset(TOTAL_SIZE_X - 1, TOTAL_SIZE_Y - 1, TOTAL_SIZE_Z - 1);

                // Each setter marks the data dirty, so the corners and the flag reach the next
                // world save together.
                data.setBounds(structureMinPos, structureMaxPos);
                data.setPlaced(true);

                // 6. Nuovo spawn del mondo e teletrasporto del giocatore
                BlockPos exactInteriorSpawn = placePos.offset(PLAYER_RELATIVE_X, PLAYER_RELATIVE_Y, PLAYER_RELATIVE_Z);
                // The world spawn now points inside the structure; the 0 is the spawn angle.
                serverLevel.setDefaultSpawnPos(exactInteriorSpawn, 0.0f);
                // The +0.5 on X and Z puts the player in the centre of the block rather than on
                // its corner.
                serverPlayer.teleportTo(serverLevel, exactInteriorSpawn.getX() + 0.5, exactInteriorSpawn.getY(), exactInteriorSpawn.getZ() + 0.5, FORCED_YAW, FORCED_PITCH);
                
                VectisCore.LOGGER.info("Multi-part spawn structure successfully placed at {}. Player teleported.", placePos);

            } else {
                // Struttura già presente: teletrasporta solo i giocatori appena entrati per la prima volta
                BlockPos placePos = data.getMinBounds();
                // The spawn point is rebuilt from the saved origin, giving the same block as at
                // placement time.
                BlockPos exactInteriorSpawn = placePos.offset(PLAYER_RELATIVE_X, PLAYER_RELATIVE_Y, PLAYER_RELATIVE_Z);
                // PLAY_TIME counts ticks, so under 20 means less than about one second played:
                // only a first login is moved, and returning players keep their position.
                if (serverPlayer.getStats().getValue(net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.PLAY_TIME)) < 20) {
                    serverPlayer.teleportTo(serverLevel, exactInteriorSpawn.getX() + 0.5, exactInteriorSpawn.getY(), exactInteriorSpawn.getZ() + 0.5, FORCED_YAW, FORCED_PITCH);
                }
            }
        }
    }

    /**
     * Restituisce la mediana delle altezze del terreno misurate su 9 punti dell'area
     * (angoli, centri dei lati e centro).
     */
    private static int calculateOptimalGroundLevel(ServerLevel level, int startX, int startZ, int sizeX, int sizeZ) {
        int[] sampledHeights = new int[9];
        int sampleIdx = 0;
        
        // With the structure sizes, X offsets are 0, 10, 20 and Z offsets 0, 32, 64, giving the
        // corners, side midpoints and centre as nine samples.
        int[] xOffsets = {0, sizeX / 2, sizeX - 1};
        int[] zOffsets = {0, sizeZ / 2, sizeZ - 1};
        
        for (int x : xOffsets) {
            for (int z : zOffsets) {
                sampledHeights[sampleIdx++] = findColumnGround(level, startX + x, startZ + z);
            }
        }
        
        // Taking index 4 of the nine sorted values keeps a single tree, pit or cliff at one sample
        // point from setting the height; for example, heights 63, 64, 64, 64, 65, 65, 66, 70, 90
        // give 65.
        Arrays.sort(sampledHeights);
        return sampledHeights[4]; // Seleziona il 5° valore (Mediano)
    }

    private static int findColumnGround(ServerLevel level, int x, int z) {
        // Scans down from two below the build limit, so trees and plants do not count as ground.
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos(x, level.getMaxBuildHeight() - 2, z);
        
        // The loop stops before the minimum build height, so that bottom layer is never checked.
        while (checkPos.getY() > level.getMinBuildHeight()) {
            BlockState state = level.getBlockState(checkPos);
            boolean isFoliage = state.isAir() || 
                                state.is(net.minecraft.tags.BlockTags.LEAVES) || 
                                state.is(net.minecraft.tags.BlockTags.LOGS) || 
                                state.is(Blocks.SHORT_GRASS) || 
                                state.is(Blocks.TALL_GRASS) || 
                                state.is(Blocks.FERN);
            
            // The first solid block that is not air, leaves, a log, short grass, tall grass or
            // fern ends the scan, and the layer above it is returned.
            if (!isFoliage && state.isSolid()) {
                return checkPos.getY() + 1; 
            }
            checkPos.move(Direction.DOWN);
        }
        // This is the fallback height when no block in the column qualifies.
        return 64;
    }

    /**
     * Svuota l'area della struttura, dall'origine fino a 12 blocchi sopra la sua altezza.
     */
    private static void carveSpaceAndAirAbove(ServerLevel level, BlockPos origin, int sizeX, int sizeY, int sizeZ) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        
        // Limite superiore dello scavo, entro l'altezza massima del mondo
        int maxCarveY = Math.min(level.getMaxBuildHeight() - 1, origin.getY() + sizeY + 12);

        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                // Here y runs up to maxCarveY exclusive; with room above, that is 52 layers from
                // the origin, clearing 12 layers above the 40-block height.
                for (int y = origin.getY(); y < maxCarveY; y++) {
                    pos.set(origin.getX() + x, y, origin.getZ() + z);
                    BlockState state = level.getBlockState(pos);
                    // Only non-air blocks are written; flag 3 updates neighbours and sends the
                    // change to clients.
                    if (!state.isAir()) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }
    }

    /**
     * Riempie i vuoti sotto la struttura: terra in superficie, poi ciottoli e pietra.
     */
    private static void generateSupportPillar(ServerLevel level, BlockPos originPos, int sizeX, int sizeZ) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                // The fill starts just under the origin layer, which carving left untouched.
                int currentY = originPos.getY() - 1;
                pos.set(originPos.getX() + x, currentY, originPos.getZ() + z);
                int depth = 0;
                // The fill goes downward while the block is air or replaceable, and stops at the
                // first block that is neither or at the minimum build height.
                while (pos.getY() > level.getMinBuildHeight() && (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced())) {
                    BlockState fillState;
                    // Example: six open blocks below a column become one dirt, three cobblestone,
                    // then two stone.
                    if (depth == 0) fillState = Blocks.DIRT.defaultBlockState();
                    else if (depth < 4) fillState = Blocks.COBBLESTONE.defaultBlockState();
                    else fillState = Blocks.STONE.defaultBlockState();
                    
                    // Flag 2 sends the change to clients without neighbour updates.
                    level.setBlock(pos, fillState, 2);
                    currentY--;
                    depth++;
                    pos.setY(currentY);
                }
            }
        }
    }

    /**
     * Richiede il ricalcolo delle luci su una griglia di punti dell'area occupata.
     */
    private static void relightStructureArea(ServerLevel level, BlockPos origin, int sizeX, int sizeY, int sizeZ) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        
        // Controlla un punto ogni 4 blocchi per asse
        for (int x = 0; x < sizeX; x += 4) {
            for (int y = 0; y < sizeY; y += 4) {
                for (int z = 0; z < sizeZ; z += 4) {
                    pos.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    // Notifica il motore delle luci
                    level.getChunkSource().getLightEngine().checkBlock(pos);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The break is cancelled for any player whose target block lies inside the box.
        if (isInsideStructure(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placement by any entity inside the box is cancelled too.
        if (isInsideStructure(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    /**
     * All three ranges are inclusive on both ends. The structure stands in the overworld only.
     */
    private static boolean isInsideStructure(LevelAccessor level, BlockPos pos) {
        // With no box known yet, nothing is protected.
        if (structureMinPos == null || structureMaxPos == null) return false;
        // Accessors that are not a Level, and levels of other dimensions, are never protected.
        if (!(level instanceof Level l) || l.dimension() != Level.OVERWORLD) return false;
        return pos.getX() >= structureMinPos.getX() && pos.getX() <= structureMaxPos.getX() &&
               pos.getY() >= structureMinPos.getY() && pos.getY() <= structureMaxPos.getY() &&
               pos.getZ() >= structureMinPos.getZ() && pos.getZ() <= structureMaxPos.getZ();
    }
}
