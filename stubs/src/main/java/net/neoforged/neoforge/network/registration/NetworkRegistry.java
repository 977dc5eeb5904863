// Stand-in for NeoForge's NetworkRegistry: the registered payloads by id and direction.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<String, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    static <T extends CustomPacketPayload> void add(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        String key = (toClient ? "clientbound " : "serverbound ") + type.id();
        if (PAYLOADS.containsKey(key)) throw new IllegalStateException("Duplicate payload registration: " + key);
        PAYLOADS.put(key, new Registration<>(codec, handler, toClient));
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> get(ResourceLocation id, boolean toClient) {
        return (Registration<T>) PAYLOADS.get((toClient ? "clientbound " : "serverbound ") + id);
    }

    public static int count() { return PAYLOADS.size(); }
    public static Map<String, Registration<?>> all() { return PAYLOADS; }
}
