// Stand-in for Minecraft's Climate: the sampler carries the world seed that places biomes.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public record Sampler(long seed) {
    }
}
