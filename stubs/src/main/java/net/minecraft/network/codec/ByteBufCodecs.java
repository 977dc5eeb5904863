// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Bound to FriendlyByteBuf here; Minecraft's codecs take any ByteBuf.
 */
public class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public void encode(FriendlyByteBuf buf, Boolean value) { buf.writeBoolean(value); }
        @Override public Boolean decode(FriendlyByteBuf buf) { return buf.readBoolean(); }
    };

    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override public void encode(FriendlyByteBuf buf, String value) { buf.writeUtf(value); }
        @Override public String decode(FriendlyByteBuf buf) { return buf.readUtf(); }
    };
}
