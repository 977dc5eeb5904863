/*
 * Defines the server-to-client payload announcing a finished quest. The codec writes the title
 * key, capped at 128 characters, then the last-quest flag, and reads them back in the same order.
 * On receipt, handleClient hands both values to the client notification code.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.client.QuestNotification;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record QuestCompletePacket(String questTitleKey, boolean isLastQuest) implements CustomPacketPayload {

    public static final Type<QuestCompletePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("vectis_core", "quest_complete")
    );

    public static final StreamCodec<FriendlyByteBuf, QuestCompletePacket> CODEC = new StreamCodec<FriendlyByteBuf, QuestCompletePacket>() {
        @Override
        public void encode(FriendlyByteBuf buf, QuestCompletePacket packet) {
            // The 128 limit must match the one in decode, or strings accepted on one side would be
            // rejected on the other.
            buf.writeUtf(packet.questTitleKey, 128);
            buf.writeBoolean(packet.isLastQuest);
        }

        @Override
        public QuestCompletePacket decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the string is read before the
            // boolean, matching the order encode wrote them in.
            return new QuestCompletePacket(buf.readUtf(128), buf.readBoolean());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(QuestCompletePacket packet, IPayloadContext context) {
        // QuestNotification is only touched on a client distribution, so a dedicated server that
        // receives this payload does nothing.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // enqueueWork defers the notification to the client's main thread instead of running
            // it on the network thread that decoded the packet.
            context.enqueueWork(() -> {
                QuestNotification.showQuestComplete(packet.questTitleKey, packet.isLastQuest);
            });
        }
    }
}
