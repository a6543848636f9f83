// Stand-in for Minecraft's BiomeGenerationSettings: the placed features of a biome, by name.
package net.minecraft.world.level.biome;

import java.util.List;

public final class BiomeGenerationSettings {
    private final List<String> features;

    public BiomeGenerationSettings(List<String> features) {
        this.features = List.copyOf(features);
    }

    public List<String> m_47818_() {
        return features;
    }
}
