/*
 * Two game tests check the level biome sources that the server exposes through the helper's
 * m_177100_().m_7654_().m_129785_() chain. The first test asserts that each source is a
 * FilteringBiomeSource. The second test reads the configured disabled biome ids and samples a grid
 * of positions in each level. It asserts that no sample returns a disabled id. Each test ends with
 * the helper's m_177412_ call, either right after an early exit or after its loop.
 */
package com.example.biomeremover.test;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.biome.FilteringBiomeSource;
import com.example.biomeremover.config.BiomeRemoverConfig;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(BiomeRemoverMod.MOD_ID)
@PrefixGameTestTemplate(false)
public final class BiomeRemoverGameTests {
    private BiomeRemoverGameTests() {
    }

    @GameTest(m_177046_ = "empty")
    public static void everyInitialServerLevelUsesTheFilteringSource(GameTestHelper helper) {
        // Boolean.getBoolean reads a JVM system property and is true only when it equals "true",
        // ignoring case. In that case no level is checked.
        if (Boolean.getBoolean("biomeremover.perf.disableFilter")) {
            helper.m_177412_();
            return;
        }

        for (ServerLevel level : helper.m_177100_().m_7654_().m_129785_()) {
            BiomeSource source = level.m_7726_().m_8481_().m_62218_();
            // The message includes the level's id, so a failure names the level whose source lacks
            // the wrapper.
            helper.m_246336_(source instanceof FilteringBiomeSource,
                    "The server level " + level.m_46472_().m_135782_() + " was loaded without the biome filtering wrapper.");
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void configuredDisabledBiomesDoNotReachFreshSamples(GameTestHelper helper) {
        Set<ResourceLocation> disabledBiomes = BiomeRemoverConfig.getDisabledBiomes();
        // With no disabled ids there is nothing to check, so the test ends at once.
        if (disabledBiomes.isEmpty()) {
            helper.m_177412_();
            return;
        }

        for (ServerLevel level : helper.m_177100_().m_7654_().m_129785_()) {
            BiomeSource source = level.m_7726_().m_8481_().m_62218_();
            // Skip levels whose source cannot produce any biome that is still enabled.
            boolean hasEnabledLocalCandidate = source.m_207840_().stream()
                    .map(holder -> holder.m_203543_().map(key -> key.m_135782_()).orElse(null))
                    .anyMatch(biomeId -> biomeId != null && !disabledBiomes.contains(biomeId));
            if (!hasEnabledLocalCandidate) {
                continue;
            }
            Climate.Sampler sampler = level.m_7726_().m_214994_().m_224579_();

            // Steps of 4 from -32 to 32 give 17 values per axis, so each level gets 17 × 17 = 289
            // samples, all at y 0.
            for (int quartX = -32; quartX <= 32; quartX += 4) {
                for (int quartZ = -32; quartZ <= 32; quartZ += 4) {
                    Holder<Biome> result = source.m_203407_(quartX, 0, quartZ, sampler);
                    ResourceLocation biomeId = result.m_203543_().map(key -> key.m_135782_()).orElse(null);
                    // A sample with a null id passes, because only known ids can match the set.
                    helper.m_246336_(biomeId == null || !disabledBiomes.contains(biomeId),
                            "Fresh sample in " + level.m_46472_().m_135782_() + " returned disabled biome " + biomeId);
                }
            }
        }
        helper.m_177412_();
    }
}
