// Stand-in for Minecraft's ServerLevel: a level of the running server.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;

public final class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState randomState) {
        super(dimension);
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator, randomState);
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean require) {
        // Ignores status and require, where Minecraft loads or generates the chunk to that status
        // or returns null when not required.
        return chunkSource.m_7587_(chunkX, chunkZ);
    }
}
