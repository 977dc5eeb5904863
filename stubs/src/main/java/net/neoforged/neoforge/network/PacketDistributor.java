// Stand-in for NeoForge's PacketDistributor: encodes a payload into a netty buffer, decodes it and runs the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.Out;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local client's own player can receive a packet; a packet to any other player is
        // logged and dropped, where NeoForge sends it over that player's connection.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) {
            Out.print("packet to " + player.getName().getString() + " dropped (no client): " + payload.type().id());
            return;
        }
        deliver(payload, true, mc.player);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = mc.player == null ? null : mc.getSingleplayerServer().getPlayer(mc.player.getUUID());
        if (player == null) throw new IllegalStateException("Not connected to a server");
        deliver(payload, false, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        NetworkRegistry.Registration registration = NetworkRegistry.get(payload.type().id(), toClient);
        if (registration == null) {
            throw new IllegalStateException("Unregistered " + (toClient ? "clientbound" : "serverbound") + " payload " + payload.type().id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        int bytes = buf.readableBytes();
        CustomPacketPayload decoded = (CustomPacketPayload) registration.codec().decode(buf);
        Out.print("packet " + (toClient ? "S->C " : "C->S ") + payload.type().id() + " (" + bytes + " bytes) " + decoded);
        // The payload is encoded and decoded in memory, and the handler runs straight away inside
        // the send call, with no network involved.
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            @Override
            public void enqueueWork(Runnable task) {
                // Work runs on the receiving side's main thread: the client's or the server's task queue.
                if (toClient) Minecraft.getInstance().execute(task);
                else ((ServerPlayer) receiver).server.execute(task);
            }
        });
    }
}
