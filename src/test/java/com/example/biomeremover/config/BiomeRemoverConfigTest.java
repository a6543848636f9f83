/*
 * Tests how BiomeRemoverConfig reads the TOML file in the game directory. It covers skipping
 * invalid entries, the single fallbackBiome key, and keeping values and version when a reload
 * fails. Each test writes the file and calls reloadFromDisk, and the default file is restored
 * afterwards because the game is shared.
 */
package com.example.biomeremover.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.biomeremover.TestGame;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BiomeRemoverConfigTest {
    @AfterEach
    void restoreTheConfigFile() {
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG);
        BiomeRemoverConfig.reloadFromDisk();
    }

    @Test
    void invalidEntriesAreSkipped() {
        // Two malformed ids, an entry without = and one with an empty source sit among valid
        // entries; the reload still succeeds and keeps only the valid ones.
        TestGame.writeConfig("""
                disabledBiomes = ["minecraft:forest", "Not A Biome!"]
                fallbackBiomes = ["bad id!", "minecraft:savanna"]
                replacementBiomes = ["minecraft:forest=minecraft:desert", "minecraft:plains", "=minecraft:desert"]
                """);
        assertTrue(BiomeRemoverConfig.reloadFromDisk());
        assertEquals(Set.of(new ResourceLocation("minecraft", "forest")), BiomeRemoverConfig.getDisabledBiomes());
        assertEquals(List.of("minecraft:savanna"), BiomeRemoverConfig.getFallbackBiomeEntries());
        assertEquals(List.of("minecraft:forest=minecraft:desert"), BiomeRemoverConfig.getReplacementBiomeEntries());
    }

    @Test
    void aFileWithoutFallbackBiomesUsesTheLegacyFallbackBiome() {
        // Without fallbackBiomes, the fallbackBiome value becomes the one-entry fallback list.
        TestGame.writeConfig("disabledBiomes = []\nfallbackBiome = \"minecraft:jungle\"\n");
        assertTrue(BiomeRemoverConfig.reloadFromDisk());
        assertEquals(List.of("minecraft:jungle"), BiomeRemoverConfig.getFallbackBiomeEntries());
        // setBiomeDisabled writes the file, so the following reload reads what the save produced,
        // and the jungle fallback has to survive that round trip.
        BiomeRemoverConfig.setBiomeDisabled(new ResourceLocation("minecraft", "forest"), true);
        assertTrue(BiomeRemoverConfig.reloadFromDisk());
        assertEquals(List.of("minecraft:jungle"), BiomeRemoverConfig.getFallbackBiomeEntries(), "a save keeps the legacy fallback");

        // When both keys are present, fallbackBiomes wins.
        TestGame.writeConfig("fallbackBiome = \"minecraft:jungle\"\nfallbackBiomes = [\"minecraft:desert\"]\n");
        assertTrue(BiomeRemoverConfig.reloadFromDisk());
        assertEquals(List.of("minecraft:desert"), BiomeRemoverConfig.getFallbackBiomeEntries());
    }

    @Test
    void aFailedReloadKeepsThePreviousValues() {
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG.replace("disabledBiomes = []", "disabledBiomes = [\"minecraft:desert\"]"));
        assertTrue(BiomeRemoverConfig.reloadFromDisk());
        // A failed reload must leave this version as it is, since controllers are rebuilt when the
        // version changes.
        long version = BiomeRemoverConfig.version();

        // An unterminated array fails the whole file, so even the plains line is not applied.
        TestGame.writeConfig("disabledBiomes = [\"minecraft:plains\"\nfallbackBiomes = oops");
        assertFalse(BiomeRemoverConfig.reloadFromDisk());
        assertEquals(version, BiomeRemoverConfig.version());
        assertTrue(BiomeRemoverConfig.isBiomeDisabled(new ResourceLocation("minecraft", "desert")));
        // The raw values stay those of the last good file: desert, and the default:all_enabled
        // fallback.
        assertEquals(List.of("minecraft:desert"), BiomeRemoverConfig.DISABLED_BIOMES.get());
        assertEquals(List.of("default:all_enabled"), BiomeRemoverConfig.FALLBACK_BIOMES.get());
    }
}
