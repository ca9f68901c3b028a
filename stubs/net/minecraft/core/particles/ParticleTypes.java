// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final String HAPPY_VILLAGER = "minecraft:happy_villager";
}
