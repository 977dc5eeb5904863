/*
 * Registers all six custom packet types of the mod when the RegisterPayloadHandlersEvent fires on
 * the mod event bus. Two are server-to-client and four are client-to-server. Each registration
 * pairs a packet type with its codec and the static handler that runs when the packet arrives.
 */
package com.garbedex.vectiscore.network;

import com.garbedex.vectiscore.VectisCore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "vectis_core", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every packet registered through this registrar belongs to the vectis_core namespace.
        final PayloadRegistrar registrar = event.registrar("vectis_core");

        // The two playToClient entries are packets the server sends; their handlers run on the
        // client.
        registrar.playToClient(
                QuestCompletePacket.TYPE,
                QuestCompletePacket.CODEC,
                (payload, context) -> QuestCompletePacket.handleClient(payload, context)
        );

        registrar.playToClient(
                DialogTriggerPacket.TYPE,
                DialogTriggerPacket.CODEC,
                (payload, context) -> DialogTriggerPacket.handleClient(payload, context)
        );

        // The playToServer entries are packets the client sends; their handlers run on the server.
        registrar.playToServer(
                ServerboundChoicePacket.TYPE,
                ServerboundChoicePacket.STREAM_CODEC,
                (payload, context) -> ServerboundChoicePacket.handle(payload, context)
        );

        registrar.playToServer(
                ServerboundStartBossFightPacket.TYPE,
                ServerboundStartBossFightPacket.STREAM_CODEC,
                (payload, context) -> ServerboundStartBossFightPacket.handle(payload, context)
        );

        registrar.playToServer(
                ActivateBossPacket.TYPE,
                ActivateBossPacket.CODEC,
                (payload, context) -> ActivateBossPacket.handleServer(payload, context)
        );

        registrar.playToServer(
                BadEndingPacket.TYPE,
                BadEndingPacket.CODEC,
                (payload, context) -> BadEndingPacket.handleServer(payload, context)
        );

        VectisCore.LOGGER.info("Registered packets");
    }
}
