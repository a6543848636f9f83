// Stand-in for Minecraft's ChunkGenerator: samples its biome source for every quart of a chunk, fills stone
// up to sea level and stands a tree at the chunk's centre when that biome has trees.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    /**
     * Fixed values here; Minecraft's generators report height and sea level per instance.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    public static final int SEA_LEVEL = 63;

    /**
     * Not final here; Minecraft declares this field final.
     */
    protected BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    public BiomeSource m_62218_() {
        return f_62137_;
    }

    public BiomeGenerationSettings m_223131_(Holder<Biome> biome) {
        return biome.m_203334_().m_47536_();
    }

    /**
     * Minecraft's ChunkGenerator has no such method; chunks are filled through separate staged
     * steps.
     */
    @SuppressWarnings("unchecked")
    public ChunkAccess generate(int chunkX, int chunkZ, RandomState randomState) {
        int layers = (MAX_Y - MIN_Y) / 4;
        Holder<Biome>[] biomes = new Holder[16 * layers];
        BiomeSource source = m_62218_();
        for (int layer = 0; layer < layers; layer++) {
            for (int quartX = 0; quartX < 4; quartX++) {
                for (int quartZ = 0; quartZ < 4; quartZ++) {
                    biomes[(layer * 4 + quartX) * 4 + quartZ] = source.m_203407_(
                            chunkX * 4 + quartX, (MIN_Y >> 2) + layer, chunkZ * 4 + quartZ, randomState.m_224579_());
                }
            }
        }
        ChunkAccess chunk = new ChunkAccess(SEA_LEVEL, biomes);
        Holder<Biome> centre = chunk.m_203495_(chunkX * 4 + 2, SEA_LEVEL >> 2, chunkZ * 4 + 2);
        if (m_223131_(centre).m_47818_().contains("trees")) {
            int x = chunkX * 16 + 8;
            int z = chunkZ * 16 + 8;
            chunk.m_6978_(new BlockPos(x, SEA_LEVEL, z), Blocks.f_49999_.m_49966_(), false);
            chunk.m_6978_(new BlockPos(x, SEA_LEVEL + 1, z), Blocks.f_50050_.m_49966_(), false);
        }
        return chunk;
    }
}
