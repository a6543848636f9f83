// Stand-in for Minecraft's BiomeSource: answers the biome of a quart position.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> f_47888_ = new Codec<>() {
    };
    private Set<Holder<Biome>> possibleBiomes;

    protected BiomeSource() {
    }

    protected abstract Codec<? extends BiomeSource> m_5820_();

    protected abstract Stream<Holder<Biome>> m_274359_();

    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);

    /**
     * Returns a mutable set here; Minecraft's collects an immutable set.
     */
    public Set<Holder<Biome>> m_207840_() {
        if (possibleBiomes == null) {
            possibleBiomes = m_274359_().distinct().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        return possibleBiomes;
    }
}
