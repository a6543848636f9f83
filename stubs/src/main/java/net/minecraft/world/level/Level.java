// Stand-in for Minecraft's Level: a dimension with its registries, height and chunks.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_end"));

    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public abstract RegistryAccess m_9598_();

    public abstract MinecraftServer m_7654_();

    public abstract ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean require);

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /**
     * Build height is fixed at -64 to 320 for every dimension here, whereas Minecraft takes it
     * from the dimension type, giving 0 to 256 in the Nether and End.
     */
    public int m_141937_() {
        return ChunkGenerator.MIN_Y;
    }

    public int m_151558_() {
        return ChunkGenerator.MAX_Y;
    }
}
