/*
 * Server-to-client message that names a story dialog for the client to start. The sequence id is a
 * string of up to 64 characters. On the physical client the handler moves to the main thread and
 * maps each known id to one DialogManager method. Ids with no case are ignored. In this document,
 * PlayerDataEvents sends "spawn" and SkvernaBossFightHandler sends "oracle_skverna_defeated".
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.client.DialogManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Пакет для запуску сюжетних діалогів на клієнті (сервер -> клієнт).
 */
public record DialogTriggerPacket(String sequenceId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<DialogTriggerPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("vectis_core", "dialog_trigger"));

    public static final StreamCodec<FriendlyByteBuf, DialogTriggerPacket> CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, DialogTriggerPacket packet) {
            // The 64-character limit is shared with decode, so longer ids cannot be sent.
            buf.writeUtf(packet.sequenceId, 64);
        }

        @Override
        public DialogTriggerPacket decode(FriendlyByteBuf buf) {
            return new DialogTriggerPacket(buf.readUtf(64));
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(DialogTriggerPacket payload, IPayloadContext context) {
        // DialogManager is only touched on the physical client, so a dedicated server never runs
        // this client code.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Dialog code runs on the client main thread, not the network thread.
            context.enqueueWork(() -> {
                // The switch has no default case, so an unknown id starts nothing. For example,
                // "spawn" calls startSpawnDialog, and "oracle_defeat_fate" calls
                // startOracleDefeatScourgeDialog.
                switch (payload.sequenceId) {
                    case "spawn" -> DialogManager.startSpawnDialog();
                    case "book_pickup" -> DialogManager.startBookPickupDialog();
                    case "tutorial_arcane_ingot" -> DialogManager.startArcaneIngotDialog();
                    case "choice_alchemist_oracle" -> DialogManager.startChoiceAlchemistOracleDialog();
                    case "choice_alchemist_skverna" -> DialogManager.startChoiceAlchemistSkvernaDialog();
                    case "oracle_alchemist" -> DialogManager.startOracleAlchemistDialog();
                    case "skverna_alchemist" -> DialogManager.startSkvernaAlchemistDialog();
                    case "choice_mithril_oracle_oracle" -> DialogManager.startChoiceMithrilOracleOracleDialog();
                    case "choice_mithril_oracle_skverna" -> DialogManager.startChoiceMithrilOracleSkvernaDialog();
                    case "choice_mithril_skverna_oracle" -> DialogManager.startChoiceMithrilSkvernaOracleDialog();
                    case "choice_mithril_skverna_skverna" -> DialogManager.startChoiceMithrilSkvernaSkvernaDialog();
                    case "oracle_mithril" -> DialogManager.startOracleMithrilDialog();
                    case "skverna_pyrium" -> DialogManager.startSkvernaPyriumDialog();
                    case "oracle_scroll_forge" -> DialogManager.startOracleScrollForgeDialog();
                    case "oracle_primordial" -> DialogManager.startOraclePrimordialDialog();
                    case "oracle_defeat_fate" -> DialogManager.startOracleDefeatScourgeDialog();
                    case "oracle_fate_defeated" -> DialogManager.startOracleFateDefeatedDialog();
                    case "oracle_skverna_defeated" -> DialogManager.startOracleSkvernaDefeatedDialog();
                    case "skverna_scroll_forge" -> DialogManager.startSkvernaScrollForgeDialog();
                    case "skverna_defeat_fate" -> DialogManager.startSkvernaDefeatFateDialog();
                    case "skverna_fate_defeated" -> DialogManager.startSkvernaFateDefeatedDialog();
                    case "skverna_offer_feather" -> DialogManager.startSkvernaOfferFeatherDialog();
                }
            });
        }
    }
}
