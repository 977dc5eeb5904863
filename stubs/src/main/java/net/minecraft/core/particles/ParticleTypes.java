// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions END_ROD = new ParticleOptions("minecraft:end_rod");
    public static final ParticleOptions SONIC_BOOM = new ParticleOptions("minecraft:sonic_boom");
    public static final ParticleOptions FLAME = new ParticleOptions("minecraft:flame");
}
