// Stand-in for Minecraft's NoiseBasedChunkGenerator: the generator of the vanilla dimensions.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    public NoiseBasedChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }
}
