// Stand-in for Minecraft's BlockTags: logs and leaves.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only two tags; Minecraft's BlockTags defines many more.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13106_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "logs"));
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "leaves"));

    private BlockTags() {
    }
}
