/*
 * Exercises the network payload codecs, using a fresh Netty-backed FriendlyByteBuf for each step.
 * For each string payload, check encodes and decodes a string of exactly the limit. It then
 * expects a string one character longer to fail both when encoded and when decoded from a buffer
 * written by hand. The two serverbound payloads only get round trips: the choice packet with both
 * flag values, and the boss fight packet with one quest id.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garbedex.vectiscore.network.ActivateBossPacket;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.network.QuestCompletePacket;
import com.garbedex.vectiscore.network.ServerboundChoicePacket;
import com.garbedex.vectiscore.network.ServerboundStartBossFightPacket;
import io.netty.buffer.Unpooled;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

/** Jobs 10-13, 17: the payload codecs' round trips and string length limits. */
class PacketCodecRulesTest {
    /**
     * Unpooled.buffer grows on demand, so buffer size never limits a write.
     */
    private static FriendlyByteBuf buf() { return new FriendlyByteBuf(Unpooled.buffer()); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void check(StreamCodec codec, int max, Function<String, Object> make) {
        String full = "k".repeat(max);
        FriendlyByteBuf b = buf();
        codec.encode(b, make.apply(full));
        // The payloads need value equality for the decoded copy to equal a freshly made one.
        assertEquals(make.apply(full), codec.decode(b));
        assertThrows(RuntimeException.class, () -> codec.encode(buf(), make.apply(full + "k")), "encode over " + max);
        // writeUtf without a limit argument uses the buffer's default maximum, so the over-long
        // string is written and only the codec's read limit can reject it.
        FriendlyByteBuf longer = buf().writeUtf(full + "k");
        // The trailing boolean leaves bytes after the string for codecs that also read a flag, as
        // QuestCompletePacket takes one. A decode failure must therefore come from the length
        // limit, not from running out of data.
        longer.writeBoolean(true);
        assertThrows(RuntimeException.class, () -> codec.decode(longer), "decode over " + max);
    }

    @Test
    void stringPayloadsKeepTheirLimits() {
        // Limits are 64 for the dialog id, 32 for the boss payload and 128 for the quest payload.
        // For example, 64 k's round trip and 65 must throw.
        check(DialogTriggerPacket.CODEC, 64, DialogTriggerPacket::new);
        check(ActivateBossPacket.CODEC, 32, ActivateBossPacket::new);
        check(QuestCompletePacket.CODEC, 128, s -> new QuestCompletePacket(s, true));
        // Both flag values are checked so the limit is shown not to depend on the flag.
        check(QuestCompletePacket.CODEC, 128, s -> new QuestCompletePacket(s, false));
        for (Object p : new Object[]{new ServerboundChoicePacket("choice_mithril", true), new ServerboundChoicePacket("choice_alchemist", false)}) {
            FriendlyByteBuf b = buf();
            ServerboundChoicePacket.STREAM_CODEC.encode(b, (ServerboundChoicePacket) p);
            assertEquals(p, ServerboundChoicePacket.STREAM_CODEC.decode(b));
        }
        FriendlyByteBuf b = buf();
        ServerboundStartBossFightPacket.STREAM_CODEC.encode(b, new ServerboundStartBossFightPacket("oracle_defeat_fate"));
        assertEquals("oracle_defeat_fate", ServerboundStartBossFightPacket.STREAM_CODEC.decode(b).questId());
    }
}
