// Stand-in for Minecraft's Blocks: the blocks the stand-in world generates.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block f_50016_ = new Block(Set.of());
    public static final Block f_50069_ = new Block(Set.of());
    public static final Block f_49999_ = new Block(Set.of(BlockTags.f_13106_));
    public static final Block f_50050_ = new Block(Set.of(BlockTags.f_13035_));

    private Blocks() {
    }
}
