// Stand-in for Minecraft's MultiNoiseBiomeSource: one biome of the list per 64x64-block cell, chosen from the seed.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;

public final class MultiNoiseBiomeSource extends BiomeSource {
    private static final Codec<MultiNoiseBiomeSource> CODEC = new Codec<>() {
    };
    private final List<Holder<Biome>> biomes;

    public MultiNoiseBiomeSource(List<Holder<Biome>> biomes) {
        this.biomes = List.copyOf(biomes);
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return biomes.stream();
    }

    /**
     * Hashes seed and 16-quart cell, null sampler as seed 0; Minecraft's samples climate noise
     * instead.
     */
    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        long value = (sampler == null ? 0L : sampler.seed()) ^ Math.floorDiv(x, 16) * 0x9E3779B97F4A7C15L ^ Math.floorDiv(z, 16) * 0xC2B2AE3D27D4EB4FL;
        value = (value ^ (value >>> 31)) * 0xBF58476D1CE4E5B9L;
        value ^= value >>> 29;
        return biomes.get((int) Math.floorMod(value, (long) biomes.size()));
    }
}
