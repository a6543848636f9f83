// Stand-in for Minecraft's BlockState: the state of one block.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.isIn(tag);
    }
}
