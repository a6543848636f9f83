// Stand-in for Minecraft's ChunkStatus: how far a chunk is generated.
package net.minecraft.world.level.chunk;

public final class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
