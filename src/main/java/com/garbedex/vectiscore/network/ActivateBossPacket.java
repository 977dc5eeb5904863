/*
 * Client-to-server request that starts a boss fight near the sending player. The payload is one
 * boss-type string of up to 32 characters. On the server thread, the handler finds every Fate or
 * Skverna entity within 64 blocks of the player's bounding box, targets the player and starts the
 * fight. Strings other than "FATE" or "SKVERNA" do nothing.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateBossPacket(String bossType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateBossPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("vectis_core", "activate_boss"));

    public static final StreamCodec<FriendlyByteBuf, ActivateBossPacket> CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, ActivateBossPacket packet) {
            // The 32-character limit must match the one used in decode, or reading the packet
            // fails.
            buf.writeUtf(packet.bossType, 32);
        }

        @Override
        public ActivateBossPacket decode(FriendlyByteBuf buf) {
            return new ActivateBossPacket(buf.readUtf(32));
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleServer(ActivateBossPacket payload, IPayloadContext context) {
        // Entity lookups and changes are queued onto the server's main thread instead of running
        // on the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ServerLevel level = player.serverLevel();
                if ("FATE".equals(payload.bossType)) {
                    // The bounding box grows by 64 blocks on every side, so a boss up to 64 blocks
                    // away in any direction is found. Every match starts its fight, not just the
                    // nearest one.
                    level.getEntitiesOfClass(FateEntity.class, player.getBoundingBox().inflate(64))
                            .forEach(fate -> {
                                fate.setTarget(player);
                                fate.startBossFight();
                            });
                } else if ("SKVERNA".equals(payload.bossType)) {
                    level.getEntitiesOfClass(SkvernaEntity.class, player.getBoundingBox().inflate(64))
                            .forEach(skverna -> {
                                skverna.setTarget(player);
                                skverna.startBossFight();
                            });
                }
            }
        });
    }
}
