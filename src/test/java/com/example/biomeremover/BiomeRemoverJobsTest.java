/*
 * Runs end to end against the client and integrated server shared through TestGame. It covers the
 * written config keys, FilteringBiomeSource on each server level, filtered sampling, and the
 * /biomeremover command with its screen. Screen actions are typed lines passed to TestGame.input,
 * and results are read as narrated rows from TestGame.rows. Effects are checked in
 * BiomeRemoverConfig and the saved file. Config and client state are reset before each test
 * because the game outlives every test.
 */
package com.example.biomeremover;

import static com.example.biomeremover.TestGame.GAME;
import static com.example.biomeremover.TestGame.input;
import static com.example.biomeremover.TestGame.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.biomeremover.biome.FilteringBiomeSource;
import com.example.biomeremover.client.screen.BiomeRemoverScreen;
import com.example.biomeremover.config.BiomeRemoverConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BiomeRemoverJobsTest {
    private static final ResourceLocation FOREST = new ResourceLocation("minecraft", "forest");

    /**
     * Restores the default file, reloads it and calls m_91152_ with null, so neither config edits
     * nor client state from an earlier test carry over.
     */
    @BeforeEach
    void resetConfigAndScreen() {
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG);
        BiomeRemoverConfig.reloadFromDisk();
        GAME.minecraft().m_91152_(null);
    }

    @Test
    void theModLoadsAndWritesItsConfigFile() {
        String written = TestGame.DEFAULT_CONFIG;
        for (String key : List.of("disabledBiomes", "fallbackBiome", "fallbackBiomes", "replacementBiomes")) {
            assertTrue(written.contains(key + " = "), key);
        }
        assertTrue(written.contains("#Direct biome replacements that win before fallback selection."));
    }

    @Test
    void everyLevelGetsTheFilteringSource() {
        for (ServerLevel level : GAME.server().m_129785_()) {
            assertInstanceOf(FilteringBiomeSource.class, level.m_7726_().m_8481_().m_62218_());
        }
    }

    @Test
    void aDisabledBiomeNeverComesOutOfTheLevelsBiomeSource() {
        BiomeRemoverConfig.setDisabledBiomes(Set.of(FOREST));
        FilteringBiomeSource source = (FilteringBiomeSource) TestGame.overworld().m_7726_().m_8481_().m_62218_();
        Climate.Sampler sampler = TestGame.overworld().m_7726_().m_214994_().m_224579_();
        Set<ResourceLocation> original = new HashSet<>();
        Set<ResourceLocation> filtered = new HashSet<>();
        // Compares the unfiltered delegate with the filtering source at each point of a 64 by 64
        // grid, 4096 points 16 quart steps apart.
        for (int quartX = 0; quartX < 1024; quartX += 16) {
            for (int quartZ = 0; quartZ < 1024; quartZ += 16) {
                original.add(id(source.delegate(), quartX, quartZ, sampler));
                filtered.add(id(source, quartX, quartZ, sampler));
            }
        }
        // Forest must occur unfiltered; otherwise its absence after filtering would prove nothing.
        assertTrue(original.contains(FOREST));
        assertFalse(filtered.contains(FOREST));
    }

    /**
     * orElseThrow fails the test when the sampled holder's Optional key is empty, instead of
     * quietly skipping that point.
     */
    private static ResourceLocation id(BiomeSource source, int quartX, int quartZ, Climate.Sampler sampler) {
        return source.m_203407_(quartX, 16, quartZ, sampler).m_203543_().orElseThrow().m_135782_();
    }

    @Test
    void theCommandOpensTheScreenWithTheRegistryBiomes() {
        String output = input("/biomeremover");
        assertInstanceOf(BiomeRemoverScreen.class, GAME.minecraft().f_91080_);
        assertTrue(output.contains("[CHAT] Opened the Biome Remover screen."));
        List<String> rows = rows();
        // 64 is the whole biome registry, the count BiomeRegistryHelperTest also expects, so
        // nothing is hidden before a search.
        assertEquals(64, rows.size());
        assertTrue(rows.contains("The Void minecraft:the_void Unassigned Enabled"));
        assertTrue(rows.contains("Crimson Forest minecraft:crimson_forest Nether Enabled"));
    }

    @Test
    void searchFiltersAndSortChooseTheRows() {
        input("/biomeremover", "type forest");
        assertEquals(8, rows().size());
        assertTrue(rows().stream().allMatch(row -> row.contains("forest")));

        // The control at 500 70 steps through sort orders on each click; the second click reaches
        // dimension order, which puts Crimson Forest first.
        input("click 500 70", "click 500 70");
        assertTrue(rows().get(0).startsWith("Crimson Forest"), "sorted by dimension, Nether first");

        input("click 500 94", "click 500 94", "click 500 94");
        assertEquals(6, rows().size());
        assertTrue(rows().stream().allMatch(row -> row.endsWith("Overworld Enabled")));

        input("click 100 70", "click 100 70");
        assertEquals(List.of(), rows(), "no disabled forest in the overworld");

        // The third click at 100 70 brings enabled rows back, and 100 50 focuses the search box,
        // so zzz follows forest and nothing matches.
        input("click 100 70", "click 100 50", "type zzz");
        assertEquals(List.of(), rows());
        // After the three key 259 inputs the six Overworld forest rows return, so the dimension
        // filter and the restored state filter both survived the search change.
        input("key 259", "key 259", "key 259");
        assertEquals(6, rows().size());
    }

    @Test
    void aToggleFromTheScreenIsSavedAndComesBackToTheScreen() throws Exception {
        // Birch Forest is first in the forest search, and the click at 780 164 toggles it; both
        // the config and the saved file change with no separate save step.
        input("/biomeremover", "type forest", "click 780 164");
        assertEquals(Set.of(new ResourceLocation("minecraft", "birch_forest")), BiomeRemoverConfig.getDisabledBiomes());
        assertTrue(Files.readString(TestGame.configFile()).contains("disabledBiomes = [\"minecraft:birch_forest\"]"));
        assertEquals("Birch Forest minecraft:birch_forest Overworld Disabled", rows().get(0));

        // The click at 100 208 together with key 257 leaves Crimson Forest disabled, and key 32
        // alone enables it again, so a key acts on the selected row.
        input("click 100 208", "key 257");
        assertTrue(BiomeRemoverConfig.isBiomeDisabled(new ResourceLocation("minecraft", "crimson_forest")));
        input("key 32");
        assertFalse(BiomeRemoverConfig.isBiomeDisabled(new ResourceLocation("minecraft", "crimson_forest")));

        // With the search box focused, key 32 goes to the text, so only Birch Forest stays
        // disabled and the screen stays open.
        input("click 100 50", "key 32");
        assertTrue(GAME.minecraft().f_91080_ instanceof BiomeRemoverScreen, "Space in the search box toggles nothing");
        assertEquals(1, BiomeRemoverConfig.getDisabledBiomes().size());
        input("key 256");
        assertNull(GAME.minecraft().f_91080_);
    }

    @Test
    void reloadRereadsTheConfigFileAndKeepsTheLastGoodOneOnError() {
        input("/biomeremover");
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG.replace("disabledBiomes = []", "disabledBiomes = [\"minecraft:desert\"]"));
        assertTrue(input("click 100 460").contains("[CHAT] Biome Remover config reloaded from disk."));
        assertTrue(rows().contains("Desert minecraft:desert Overworld Disabled"));

        // An unterminated array makes the file unreadable; the reload reports failure, and the
        // last good desert setting stays both in the config and on screen.
        TestGame.writeConfig("disabledBiomes = [broken\n");
        assertTrue(input("click 100 460").contains("[CHAT] Biome Remover config reload failed."));
        assertEquals(Set.of(new ResourceLocation("minecraft", "desert")), BiomeRemoverConfig.getDisabledBiomes());
        assertTrue(rows().contains("Desert minecraft:desert Overworld Disabled"));

        input("click 600 460");
        assertNull(GAME.minecraft().f_91080_);
    }

    @Test
    void theCommandIsRefusedBelowLevelTwoAndWithoutAPlayer() {
        CommandDispatcher<CommandSourceStack> dispatcher = GAME.server().m_129892_().m_82094_();
        ServerPlayer guest = new ServerPlayer(TestGame.overworld(), 0, GAME.minecraft());
        // At permission 0 the command's requirement fails, and Brigadier treats such a node as
        // absent, so the error is the unknown-command one rather than a permission message.
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("biomeremover", new CommandSourceStack(guest, 0)));
        assertEquals("Unknown or incomplete command, see below for error", refused.getMessage());
        // Level 4 passes the requirement, but with no player the command body refuses with its own
        // message; neither refusal may open a screen.
        CommandSyntaxException console = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("biomeremover", new CommandSourceStack(null, 4)));
        assertEquals("A player is required to run this command here", console.getMessage());
        assertNull(GAME.minecraft().f_91080_);
    }
}
