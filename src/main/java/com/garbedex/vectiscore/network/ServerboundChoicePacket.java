/*
 * Carries a player's answer to a choice quest from client to server. It holds the quest id and
 * whether the oracle branch was picked. The server handler loads the player's quest data and
 * passes the id to either QuestManager.chooseOracle or QuestManager.chooseSkverna.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerboundChoicePacket(
        String questId,
        boolean isOracle
) implements CustomPacketPayload {

    public static final Type<ServerboundChoicePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("vectis_core", "choice_submit")
    );

    /**
     * The composite codec writes questId and then isOracle, and rebuilds the record through its
     * canonical constructor, so field order here must match the record components.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundChoicePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ServerboundChoicePacket::questId,
                    ByteBufCodecs.BOOL, ServerboundChoicePacket::isOracle,
                    ServerboundChoicePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerboundChoicePacket payload, IPayloadContext context) {
        // The choice is applied on the server main thread, since it changes player quest state.
        context.enqueueWork(() -> {
            // Only a ServerPlayer gets handled; any other sender is ignored without a reply.
            if (context.player() instanceof ServerPlayer serverPlayer) {
                QuestData data = PlayerDataProvider.getQuestData(serverPlayer);
                // A player without quest data gets no choice applied, and nothing is reported back
                // to the client.
                if (data == null) return;

                // true goes to the oracle branch and false to the skverna branch, with no third
                // outcome.
                if (payload.isOracle()) {
                    QuestManager.chooseOracle(serverPlayer, data, payload.questId());
                } else {
                    QuestManager.chooseSkverna(serverPlayer, data, payload.questId());
                }
            }
        });
    }
}
