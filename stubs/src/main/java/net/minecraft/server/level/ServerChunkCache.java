// Stand-in for Minecraft's ServerChunkCache: a level's generator, random state and generated chunks.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public final class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();

    public ServerChunkCache(ChunkGenerator generator, RandomState randomState) {
        this.generator = generator;
        this.randomState = randomState;
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public RandomState m_214994_() {
        return randomState;
    }

    public ChunkAccess m_7587_(int chunkX, int chunkZ) {
        // Chunks are generated on first request and kept for good, never unloaded as in Minecraft.
        return chunks.computeIfAbsent((long) chunkX << 32 | (chunkZ & 0xFFFFFFFFL),
                ignored -> generator.generate(chunkX, chunkZ, randomState));
    }
}
