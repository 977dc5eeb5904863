// Stand-in for Minecraft's EntityDataSerializer: the type of one synced value.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
