// Stand-in for Minecraft's BiomeTags: the dimension tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Only three biome tags here; Minecraft's class defines many more.
 */
public final class BiomeTags {
    public static final TagKey<Biome> f_215817_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_overworld"));
    public static final TagKey<Biome> f_207612_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_nether"));
    public static final TagKey<Biome> f_215818_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_end"));

    private BiomeTags() {
    }
}
