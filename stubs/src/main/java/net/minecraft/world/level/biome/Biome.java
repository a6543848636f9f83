// Stand-in for Minecraft's Biome: climate and generation settings.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final boolean precipitation;
    private final BiomeGenerationSettings generationSettings;

    /**
     * Public constructor here; Minecraft builds biomes with its BiomeBuilder.
     */
    public Biome(float temperature, boolean precipitation, BiomeGenerationSettings generationSettings) {
        this.temperature = temperature;
        this.precipitation = precipitation;
        this.generationSettings = generationSettings;
    }

    public float m_47554_() {
        return temperature;
    }

    public boolean m_264473_() {
        return precipitation;
    }

    public BiomeGenerationSettings m_47536_() {
        return generationSettings;
    }
}
