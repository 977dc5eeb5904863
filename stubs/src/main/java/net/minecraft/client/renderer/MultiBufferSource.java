// Stand-in for Minecraft's MultiBufferSource: where render calls send their geometry (recorded by the frame).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
