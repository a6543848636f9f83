/*
 * Benchmarks chunk generation under a chosen set of disabled biomes. The scenario comes from the
 * system property biomeremover.perf.scenario, and a blank or missing value makes the test return
 * at once. The test sets the scenario's disabled set unless biomeremover.perf.disableFilter is
 * true, and logs biome samples around the overworld origin for "visual-" scenarios. It then warms
 * up on a separate area, times generation of a square chunk grid in every server level, and logs
 * the elapsed time with the counters from BiomePerformanceMetrics.
 */
package com.example.biomeremover.test;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.biome.BiomePerformanceMetrics;
import com.example.biomeremover.biome.FilteringBiomeSource;
import com.example.biomeremover.config.BiomeRemoverConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(BiomeRemoverMod.MOD_ID)
@PrefixGameTestTemplate(false)
public final class BiomePerformanceGameTests {
    private BiomePerformanceGameTests() {
    }

    @GameTest(m_177046_ = "empty")
    public static void benchmarkFreshChunkGeneration(GameTestHelper helper) {
        String scenario = System.getProperty("biomeremover.perf.scenario");
        if (scenario == null || scenario.isBlank()) {
            helper.m_177412_();
            return;
        }

        List<ServerLevel> levels = new ArrayList<>();
        // Collects every level from m_129785_, so the same list feeds the biome selection, the
        // visual sampling and the generation.
        helper.m_177100_().m_7654_().m_129785_().forEach(levels::add);
        if (!Boolean.getBoolean("biomeremover.perf.disableFilter")) {
            // With disableFilter set, the current disabled set stays as it is and an unknown
            // scenario name does not throw here.
            BiomeRemoverConfig.setDisabledBiomes(disabledForScenario(scenario, levels));
        }
        if (scenario.equals("visual-matrix")) {
            // The matrix sets the disabled set before each of its six logs, even when
            // disableFilter is set. The set left after the loop is that of "visual-mixed", and it
            // applies to the timed run.
            for (String visualScenario : List.of(
                    "visual-forest",
                    "visual-desert",
                    "visual-ocean",
                    "visual-frozen-ocean",
                    "visual-mushroom",
                    "visual-mixed")) {
                BiomeRemoverConfig.setDisabledBiomes(disabledForScenario(visualScenario, levels));
                logVisualSamples(visualScenario, levels);
            }
        } else if (scenario.startsWith("visual-")) {
            logVisualSamples(scenario, levels);
        }

        // Defaults are origin chunk 4096 and radius 2, which gives a 5 by 5 grid of 25 chunks per
        // level.
        int origin = Integer.getInteger("biomeremover.perf.origin", 4096);
        int radius = Integer.getInteger("biomeremover.perf.radius", 2);
        // The warm-up radius is 1, or the radius itself when that is smaller.
        int warmupRadius = Math.min(1, radius);
        // Warm up on a separate area so the measured chunks are still fresh
        for (ServerLevel level : levels) {
            // Offsetting the warm-up by 2048 chunks keeps it clear of the measured grid, which
            // spans origin-2 to origin+2 at the default radius.
            generateChunkGrid(level, origin + 2048, warmupRadius);
        }

        // The counters are reset just before timing, so they cover only the measured grid and not
        // the warm-up or the visual sampling.
        BiomePerformanceMetrics.reset();
        long started = System.nanoTime();
        long chunkCount = 0L;
        for (ServerLevel level : levels) {
            chunkCount += generateChunkGrid(level, origin, radius);
        }
        // Example: 25 chunks in each of 3 levels logs chunks=75. The nanoseconds are divided by
        // 1,000,000.0 to log fractional milliseconds.
        long elapsedNanos = System.nanoTime() - started;
        BiomePerformanceMetrics.Snapshot metrics = BiomePerformanceMetrics.snapshot();

        BiomeRemoverMod.LOGGER.info(
                "BIOME_PERF scenario={} chunks={} elapsedMs={} filteringLookups={} delegateSamples={} replacementCalls={} disabledLookups={} nearbySamples={} avgNearby={} maxNearby={} extraDelegateSamples={}",
                scenario,
                chunkCount,
                elapsedNanos / 1_000_000.0D,
                metrics.filteringLookups(),
                metrics.delegateSamples(),
                metrics.replacementCalls(),
                metrics.disabledLookups(),
                metrics.nearbySamples(),
                metrics.averageNearbySamplesPerDisabledLookup(),
                metrics.maxNearbySamplesPerLookup(),
                metrics.extraDelegateSamples());
        helper.m_177412_();
    }

    private static long generateChunkGrid(ServerLevel level, int origin, int radius) {
        long generated = 0L;
        // The side length is 2*radius+1, so radius 2 makes 25 requests. A negative radius
        // generates nothing and returns 0.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // The same origin is used for x and z, so the grid is centred on chunk (origin,
                // origin).
                level.m_6522_(origin + x, origin + z, ChunkStatus.f_62326_, true);
                generated++;
            }
        }
        return generated;
    }

    private static Set<ResourceLocation> disabledForScenario(String scenario, List<ServerLevel> levels) {
        return switch (scenario) {
            case "none" -> Set.of();
            case "one-common" -> ids("minecraft:plains");
            case "several" -> ids(
                    "minecraft:plains",
                    "minecraft:forest",
                    "minecraft:birch_forest",
                    "minecraft:taiga",
                    "minecraft:desert");
            case "contiguous" -> ids(
                    "minecraft:plains",
                    "minecraft:sunflower_plains",
                    "minecraft:forest",
                    "minecraft:flower_forest",
                    "minecraft:birch_forest",
                    "minecraft:old_growth_birch_forest",
                    "minecraft:dark_forest",
                    "minecraft:taiga",
                    "minecraft:old_growth_pine_taiga",
                    "minecraft:old_growth_spruce_taiga",
                    "minecraft:snowy_taiga",
                    "minecraft:desert",
                    "minecraft:savanna",
                    "minecraft:windswept_hills",
                    "minecraft:meadow",
                    "minecraft:grove",
                    "minecraft:snowy_plains",
                    "minecraft:ice_spikes",
                    "minecraft:ocean",
                    "minecraft:deep_ocean",
                    "minecraft:frozen_ocean");
            // Disables every biome that any level's source advertises, read through
            // FilteringBiomeSource to its delegate.
            case "all-disabled" -> allSourceBiomes(levels);
            // The matrix starts with no biome disabled; its loop then applies each visual case in
            // turn.
            case "visual-matrix" -> Set.of();
            case "visual-forest" -> ids("minecraft:forest");
            case "visual-desert" -> ids("minecraft:desert");
            case "visual-ocean" -> ids("minecraft:ocean");
            case "visual-frozen-ocean" -> ids("minecraft:frozen_ocean");
            case "visual-mushroom" -> ids("minecraft:mushroom_fields");
            case "visual-mixed" -> ids(
                    "minecraft:forest",
                    "minecraft:desert",
                    "minecraft:ocean",
                    "minecraft:frozen_ocean",
                    "minecraft:mushroom_fields");
            // Any other name throws and so fails the test.
            default -> throw new IllegalArgumentException("Unknown biome performance scenario: " + scenario);
        };
    }

    private static void logVisualSamples(String scenario, List<ServerLevel> levels) {
        // Only the overworld is sampled; without it, nothing is logged.
        ServerLevel overworld = levels.stream()
                .filter(level -> level.m_46472_() == Level.f_46428_)
                .findFirst()
                .orElse(null);
        if (overworld == null) {
            return;
        }

        BiomeSource source = overworld.m_7726_().m_8481_().m_62218_();
        Climate.Sampler sampler = overworld.m_7726_().m_214994_().m_224579_();
        // The disabled set is read once here and used to count outputs that still land on a
        // disabled biome.
        Set<ResourceLocation> disabled = BiomeRemoverConfig.snapshot().disabledBiomes();
        // Distances are block offsets from the origin. Distance 0 samples the origin only; the
        // others sample the four diagonal corners at plus or minus that distance.
        int[] distances = {0, 500, 1000, 2000};
        int[] offsets = {-128, -64, 0, 64, 128};

        for (int distance : distances) {
            int[][] points = distance == 0
                    ? new int[][] {{0, 0}}
                    : new int[][] {{distance, distance}, {distance, -distance}, {-distance, distance}, {-distance, -distance}};
            List<String> samples = new ArrayList<>();
            Set<String> windowIds = new LinkedHashSet<>();
            int disabledOutputs = 0;
            for (int[] point : points) {
                // Block coordinates are converted to quarts with floorDiv so that negatives round
                // down. For example, -500 gives -125 and -1 gives -1, where plain division would
                // give 0.
                Holder<Biome> biome = source.m_203407_(Math.floorDiv(point[0], 4), 16, Math.floorDiv(point[1], 4), sampler);
                samples.add(point[0] + "," + point[1] + "=" + biomeId(biome));
                // Each point gets a 5 by 5 window of offsets from -128 to 128 blocks, 25 lookups.
                // Four corners therefore make 100 window lookups per distance.
                for (int offsetX : offsets) {
                    for (int offsetZ : offsets) {
                        Holder<Biome> windowBiome = source.m_203407_(
                                Math.floorDiv(point[0] + offsetX, 4),
                                16,
                                Math.floorDiv(point[1] + offsetZ, 4),
                                sampler);
                        windowIds.add(biomeId(windowBiome));
                        // Null holders and holders without a key are not counted as disabled.
                        if (windowBiome != null && windowBiome.m_203543_()
                                .map(key -> disabled.contains(key.m_135782_()))
                                .orElse(false)) {
                            disabledOutputs++;
                        }
                    }
                }
            }
            BiomeRemoverMod.LOGGER.info(
                    "BIOME_VISUAL scenario={} dimension=overworld distance={} samples={} windowIds={} disabledOutputs={}",
                    scenario,
                    distance,
                    samples,
                    windowIds,
                    disabledOutputs);
        }
    }

    /**
     * Returns "null" for a missing holder and "unresolved" for one with no key, so the log line
     * can print either.
     */
    private static String biomeId(Holder<Biome> biome) {
        return biome == null
                ? "null"
                : biome.m_203543_().map(key -> key.m_135782_().toString()).orElse("unresolved");
    }

    private static Set<ResourceLocation> allSourceBiomes(List<ServerLevel> levels) {
        Set<ResourceLocation> result = new LinkedHashSet<>();
        for (ServerLevel level : levels) {
            BiomeSource source = level.m_7726_().m_8481_().m_62218_();
            // Unwraps one FilteringBiomeSource, so the list comes from the source it wraps.
            if (source instanceof FilteringBiomeSource filtering) {
                source = filtering.delegate();
            }
            source.m_207840_().forEach(holder -> holder.m_203543_().ifPresent(key -> result.add(key.m_135782_())));
        }
        return result;
    }

    private static Set<ResourceLocation> ids(String... values) {
        // Set.of throws on duplicate arguments, so each scenario list must name each id only once.
        return Set.of(values).stream()
                .map(ResourceLocation::new)
                .collect(Collectors.toUnmodifiableSet());
    }
}
