/*
 * Lets a client ask the server to finish a boss quest by id. The handler looks the quest up and
 * skips unknown ids, already completed quests and quests whose type is not a boss type. Otherwise
 * it marks the quest complete through QuestManager and then sends a QuestCompletePacket back to
 * the same player. The payload is a single UTF string.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.quest.Quest;
import com.garbedex.vectiscore.quest.QuestManager;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerboundStartBossFightPacket(String questId) implements CustomPacketPayload {
    public static final Type<ServerboundStartBossFightPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("vectis_core", "start_boss_fight"));
    /**
     * Built from the instance write method and the buffer constructor below, so those two must
     * read and write the same fields in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundStartBossFightPacket> STREAM_CODEC = CustomPacketPayload.codec(ServerboundStartBossFightPacket::write, ServerboundStartBossFightPacket::new);

    public ServerboundStartBossFightPacket(FriendlyByteBuf buffer) {
        this(buffer.readUtf());
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(questId);
    }

    @Override
    public Type<ServerboundStartBossFightPacket> type() {
        return TYPE;
    }

    public static void handle(ServerboundStartBossFightPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                QuestData data = PlayerDataProvider.getQuestData(player);
                Quest quest = QuestManager.getQuest(payload.questId);
                // Requires a registered quest that this player has not yet completed, so a
                // repeated request for the same boss quest completes it and notifies only once.
                if (quest != null && !data.isQuestCompleted(quest.getId())) {
                    // Only ORACLE_BOSS and SKVERNA_BOSS quests can be finished this way; any other
                    // type in the request is dropped.
                    boolean isBossQuest = quest.getType() == Quest.QuestType.ORACLE_BOSS || quest.getType() == Quest.QuestType.SKVERNA_BOSS;
                    if (isBossQuest) {
                        // Completion runs before the notification is built, so the client is told
                        // only after the server state has changed.
                        QuestManager.completeQuest(player, data, quest.getId());
                        // Just these two quest ids set the last-quest flag; every other boss quest
                        // sends false.
                        boolean isLastQuest = quest.getId().equals("oracle_defeat_fate") || quest.getId().equals("skverna_offer_feather");
                        PacketDistributor.sendToPlayer(player, new QuestCompletePacket(quest.getTitleKey(), isLastQuest));
                    }

                }
            }
        });
    }
}
