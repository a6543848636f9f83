/*
 * Tests BiomeRegistryHelper's name formatting and its two ways of giving biomes a dimension: from
 * the biomes the server levels use, or from tags when only the registry is passed.
 */
package com.example.biomeremover.biome;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.biomeremover.TestGame;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class BiomeRegistryHelperTest {
    /**
     * Maps each entry's id text to its dimensions text; Collectors.toMap throws on a duplicate
     * key, so each id must appear once.
     */
    private static Map<String, String> dimensions(List<BiomeRegistryHelper.BiomeEntry> entries) {
        return entries.stream().collect(Collectors.toMap(entry -> entry.id().toString(), BiomeRegistryHelper.BiomeEntry::dimensions));
    }

    @Test
    void namesAreMadeReadable() {
        // Underscores become spaces, each word is capitalised and the namespace is left out.
        assertEquals("Old Growth Birch Forest", BiomeRegistryHelper.prettifyBiomeName(new ResourceLocation("minecraft", "old_growth_birch_forest")));
        // A leading the_ is dropped for dimensions, and a double underscore still yields one
        // space, so sky__realm becomes Sky Realm.
        assertEquals("Nether", BiomeRegistryHelper.prettifyDimensionName(new ResourceLocation("minecraft", "the_nether")));
        assertEquals("End", BiomeRegistryHelper.prettifyDimensionName(new ResourceLocation("minecraft", "the_end")));
        assertEquals("Sky Realm", BiomeRegistryHelper.prettifyDimensionName(new ResourceLocation("mymod", "sky__realm")));
    }

    @Test
    void dimensionsComeFromTheLevelsOrElseFromTheTags() {
        var registry = BiomeRegistryHelper.biomeRegistry(TestGame.overworld());
        List<BiomeRegistryHelper.BiomeEntry> fromLevels = BiomeRegistryHelper.collectBiomes(
                registry, TestGame.overworld().m_9598_(), TestGame.GAME.server().m_129785_());
        // All 64 registry biomes are listed in name order, starting with Badlands, and a biome
        // that no level produces gets Unassigned.
        assertEquals(64, fromLevels.size());
        assertEquals("Badlands", fromLevels.get(0).displayName());
        assertEquals("Nether", dimensions(fromLevels).get("minecraft:crimson_forest"));
        assertEquals("Unassigned", dimensions(fromLevels).get("minecraft:the_void"));

        // Without levels the dimension comes from tags, so plains and end_barrens still get
        // Overworld and End.
        Map<String, String> fromTags = dimensions(BiomeRegistryHelper.collectBiomes(registry));
        assertEquals("Overworld", fromTags.get("minecraft:plains"));
        assertEquals("End", fromTags.get("minecraft:end_barrens"));
        assertEquals("Unassigned", fromTags.get("minecraft:the_void"));
    }
}
