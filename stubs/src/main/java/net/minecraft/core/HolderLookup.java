// Stand-in for Minecraft's HolderLookup: the registry access handed to serialisers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
