// Stand-in for Minecraft's ChunkAccess: a generated chunk's blocks and quart biomes.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final int seaLevel;
    private final Holder<Biome>[] biomes;
    private final Map<Long, BlockState> placed = new HashMap<>();

    public ChunkAccess(int seaLevel, Holder<Biome>[] biomes) {
        this.seaLevel = seaLevel;
        this.biomes = biomes;
    }

    public Holder<Biome> m_203495_(int quartX, int quartY, int quartZ) {
        return biomes[(((quartY - (ChunkGenerator.MIN_Y >> 2)) * 4 + (quartX & 3)) * 4) + (quartZ & 3)];
    }

    /**
     * The moved flag is ignored and nothing is returned, whereas Minecraft's setBlockState returns
     * the previous state.
     */
    public void m_6978_(BlockPos pos, BlockState state, boolean moved) {
        placed.put(key(pos), state);
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(key(pos));
        if (state != null) {
            return state;
        }
        return (pos.m_123342_() < seaLevel ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    private static long key(BlockPos pos) {
        return ((long) pos.m_123341_() & 0x3FFFFFFL) << 38 | ((long) pos.m_123343_() & 0x3FFFFFFL) << 12 | (pos.m_123342_() & 0xFFFL);
    }
}
