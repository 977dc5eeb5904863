/*
 * Client-to-server request that gives a player the bad ending. The packet carries no data. On the
 * server thread it acts only for a player whose quest data shows "skverna_offer_feather" as
 * completed. It then marks the player immortal in persistent data, moves them to height -64, makes
 * them invulnerable and weightless, and adds long-lasting effects. PlayerDataEvents adds the
 * effects and invulnerability again on login.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.util.PlayerDataProvider;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BadEndingPacket() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BadEndingPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("vectis_core", "bad_ending"));

    public static final StreamCodec<FriendlyByteBuf, BadEndingPacket> CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, BadEndingPacket packet) {
            
        }

        @Override
        public BadEndingPacket decode(FriendlyByteBuf buf) {
            return new BadEndingPacket();
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleServer(BadEndingPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only a player who has completed the feather offering gets the ending.
            if (context.player() instanceof ServerPlayer player
                    && PlayerDataProvider.getQuestData(player).isQuestCompleted("skverna_offer_feather")) {
                // applyBadEnding runs on the main thread because it is called inside enqueueWork.
                applyBadEnding(player);
            }
        });
    }

    /**
     * The immortal flag is stored in persistent data, so it stays after the effects are gone and
     * lets login restore them.
     */
    private static void applyBadEnding(ServerPlayer player) {
        // Позначаємо гравця як безсмертного (ефекти відновлюються при вході)
        player.getPersistentData().putBoolean("vectis_core_immortal", true);

        // Телепортуємо гравця на висоту -64
        player.teleportTo(player.getX(), -64.0, player.getZ());

        // Невразливість і вимкнена гравітація
        player.setInvulnerable(true);
        player.setNoGravity(true);
        // With gravity off, this one-time downward velocity of one block per tick is the only
        // vertical push given here.
        player.setDeltaMovement(0, -1, 0); // Падає трохи вниз

        // Постійні ефекти
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, Integer.MAX_VALUE, 10, true, false));
        // As on login, the amplifiers count from zero, so 5 is level 6 and 20 is level 21, and
        // visible=false hides the particles.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 5, true, false));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, Integer.MAX_VALUE, 20, true, false));
    }
}
