/*
 * Altar block that holds one item in its block entity, which a player places or takes by
 * right-clicking with the main hand. On the server, an empty hand takes back whatever rests on the
 * altar, and primordial essence or the chronicle is placed one at a time on an empty altar.
 * Offering essence during the oracle_primordial quest sets a persistent player flag once and
 * rechecks the quest. Taking the chronicle equips it, strips every chronicle from the inventory
 * and sends the client a dialog packet. Fixed voxel shapes give the outline and the click area,
 * and a ticker drives the block entity.
 */
package com.garbedex.vectiscore.block.custom;

import com.garbedex.vectiscore.block.entity.AltarBlockEntity;
import com.garbedex.vectiscore.block.entity.ModBlockEntities;
import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.item.ModItems;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.quest.Quest;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.ChronicleHandler;
import com.garbedex.vectiscore.util.PlayerDataProvider;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.network.PacketDistributor;

public class AltarBlock extends BaseEntityBlock {

    // ===== КОРОТКИЙ И ЧЕТКИЙ КРЕСТ =====
    private static final VoxelShape BASE_CROSS_1 = Block.box(0, 0, 4, 16, 8, 12);
    private static final VoxelShape BASE_CROSS_2 = Block.box(4, 0, 0, 12, 8, 16);
    private static final VoxelShape BASE_RING_1 = Block.box(2, 0, 1, 14, 8, 15);
    private static final VoxelShape BASE_RING_2 = Block.box(1, 0, 2, 15, 8, 14);

    private static final VoxelShape BASE_SHAPE = Shapes.or(
            BASE_CROSS_1,
            BASE_CROSS_2,
            BASE_RING_1,
            BASE_RING_2
    );

    // ===== ПАЛОЧКИ =====
    private static final VoxelShape NORTH_STICK = Block.box(6, 8, 0, 10, 18, 8);
    private static final VoxelShape SOUTH_STICK = Block.box(6, 8, 8, 10, 18, 16);
    private static final VoxelShape WEST_STICK = Block.box(0, 8, 6, 8, 18, 10);
    private static final VoxelShape EAST_STICK = Block.box(8, 8, 6, 16, 18, 10);

    private static final VoxelShape STICKS_SHAPE = Shapes.or(
            NORTH_STICK,
            SOUTH_STICK,
            WEST_STICK,
            EAST_STICK
    );

    private static final VoxelShape FULL_SHAPE = Shapes.or(BASE_SHAPE, STICKS_SHAPE);
    /**
     * Clicks hit a one-pixel slab on top of the base plus the sticks, not the full outline.
     */
    private static final VoxelShape INTERACTION_SHAPE = Shapes.or(
            Block.box(0, 8, 0, 16, 9, 16),
            STICKS_SHAPE
    );

    public AltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(AltarBlock::new);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success so the hand swings; every item move and quest change
        // happens on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof AltarBlockEntity altarEntity) {
            ItemStack handItem = player.getItemInHand(InteractionHand.MAIN_HAND);
            ItemStack altarItem = altarEntity.getItem();

            // The cases run in order: an empty hand takes back the altar item first, so essence or
            // the chronicle is placed only when that case does not apply.
            if (handItem.isEmpty() && !altarItem.isEmpty()) {
                // The copy is given before handleChroniclePickup runs, so if it lands in the
                // inventory, the removal loop there takes it out again.
                ItemHandlerHelper.giveItemToPlayer(player, altarItem.copy());
                if (altarItem.getItem() == ModItems.CHRONICLE.get()) {
                    handleChroniclePickup(player);
                }
                altarEntity.setItem(ItemStack.EMPTY);
                return InteractionResult.SUCCESS;
            }

            if (handItem.getItem() == ModItems.PRIMORDIAL_ESSENCE.get()) {
                // An occupied altar returns PASS before anything is consumed, so the essence stays
                // in the hand.
                if (!altarEntity.getItem().isEmpty()) {
                    return InteractionResult.PASS;
                }

                // Only one essence moves: a stack of 5 leaves 1 on the altar and 4 in the hand.
                ItemStack singleEssence = handItem.copy();
                singleEssence.setCount(1);
                altarEntity.setItem(singleEssence);
                handItem.shrink(1);

                QuestData data = PlayerDataProvider.getQuestData(player);
                Quest currentQuest = QuestManager.getCurrentQuest(data);
                if (currentQuest != null && currentQuest.getId().equals("oracle_primordial")) {
                    // The persistent flag makes the quest check run only on the first offering
                    // during oracle_primordial; later offerings still place essence but skip the
                    // check.
                    boolean alreadyOffered = player.getPersistentData().getBoolean("vectis_core_offered_essence");
                    if (!alreadyOffered) {
                        player.getPersistentData().putBoolean("vectis_core_offered_essence", true);
                        QuestManager.checkInventoryForQuest(player, data);
                    }
                }
                return InteractionResult.SUCCESS;
            }

            // The chronicle is placed only on an empty altar; otherwise it falls through to PASS
            // like any other item.
            if (handItem.getItem() == ModItems.CHRONICLE.get() && altarEntity.getItem().isEmpty()) {
                ItemStack copy = handItem.copy();
                copy.setCount(1);
                altarEntity.setItem(copy);
                handItem.shrink(1);
                return InteractionResult.SUCCESS;
            }

            return InteractionResult.PASS;
        }

        return InteractionResult.PASS;
    }

    private void handleChroniclePickup(Player player) {
        ChronicleHandler.equipChronicle(player);
        player.getPersistentData().putBoolean("vectis_core_has_chronicle", true);

        // Clears every inventory slot that holds a chronicle, whatever its count, including the
        // copy just given and any others.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == ModItems.CHRONICLE.get()) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }

        // Packets go to a ServerPlayer's connection, so the dialog trigger is skipped for any
        // other Player instance.
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new DialogTriggerPacket("book_pickup"));
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_SHAPE;
    }

    @Override
    public VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return INTERACTION_SHAPE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders as INVISIBLE by default; MODEL makes the block's baked model
        // draw.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the altar block entity type gets a ticker, and null means no ticking. With no side
        // check, the altar ticks on both client and server.
        if (type == ModBlockEntities.ALTAR_BE.get()) {
            return (lvl, pos, st, be) -> {
                if (be instanceof AltarBlockEntity altar) {
                    altar.tick();
                }
            };
        }
        return null;
    }
}
