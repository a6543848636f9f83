// Stand-in for Minecraft's Block: a block with its tags and default state.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(Set<TagKey<Block>> tags) {
        // Tags are fixed here; Minecraft binds them from data packs when tags load.
        this.tags = Set.copyOf(tags);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
