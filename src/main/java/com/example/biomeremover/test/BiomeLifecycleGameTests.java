/*
 * Game tests that check FilteringBiomeSource against runtime changes to the disabled-biome config.
 * Each test reads the system property biomeremover.lifecycle and returns through m_177412_ without
 * any checks unless the value selects its scenario. The contract test wraps a synthetic fixed
 * source, toggles the config around it and restores the previous set afterwards. The forest test
 * works on the level's installed source: it re-enables forest, finds a spot where the wrapped
 * delegate yields forest, then generates the chunks around it and counts tagged blocks.
 */
package com.example.biomeremover.test;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.biome.FilteringBiomeSource;
import com.example.biomeremover.config.BiomeRemoverConfig;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder(BiomeRemoverMod.MOD_ID)
@PrefixGameTestTemplate(false)
public final class BiomeLifecycleGameTests {
    private static final ResourceLocation FOREST = new ResourceLocation("minecraft", "forest");
    private static final ResourceLocation PLAINS = new ResourceLocation("minecraft", "plains");
    private static final ResourceLocation DESERT = new ResourceLocation("minecraft", "desert");
    private static final ResourceLocation OCEAN = new ResourceLocation("minecraft", "ocean");

    private BiomeLifecycleGameTests() {
    }

    @GameTest(m_177046_ = "empty")
    public static void possibleBiomesContractSurvivesRuntimeToggle(GameTestHelper helper) {
        // Any other property value, including the empty default, finishes this test without
        // running the contract.
        if (!lifecycleScenario().equals("contract")) {
            helper.m_177412_();
            return;
        }

        ServerLevel level = helper.m_177100_().m_7654_().m_129783_();
        runSyntheticContract(helper, level);
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void startupDisabledForestReenableRetainsFeatures(GameTestHelper helper) {
        // Runs for two scenarios. Only "startup-disabled" also asserts that forest began disabled,
        // while "toggle-control" skips that check.
        if (!lifecycleScenario().equals("startup-disabled") && !lifecycleScenario().equals("toggle-control")) {
            helper.m_177412_();
            return;
        }

        ServerLevel level = helper.m_177100_().m_7654_().m_129783_();
        FilteringBiomeSource source = filteringSource(helper, level);
        Holder<Biome> forest = holder(source, FOREST);
        // holder returns null when the source does not advertise forest.
        helper.m_246336_(forest != null, "The active source did not advertise minecraft:forest.");

        if (lifecycleScenario().equals("startup-disabled")) {
            helper.m_246336_(BiomeRemoverConfig.getDisabledBiomes().contains(FOREST),
                    "Lifecycle runtime did not start with forest disabled.");
        }

        BiomeRemoverConfig.setBiomeDisabled(FOREST, false);

        helper.m_246336_(source.m_207840_().contains(forest),
                "Re-enabled forest disappeared from possibleBiomes.");
        // The generation settings that the chunk generator returns for forest must list at least
        // one placed-feature step.
        helper.m_246336_(!level.m_7726_().m_8481_().m_223131_(forest)
                .m_47818_().isEmpty(),
                "Forest generation settings have no placed-feature steps.");

        Climate.Sampler sampler = level.m_7726_().m_214994_().m_224579_();
        // The search samples the unfiltered delegate, so the spot found is where forest appears
        // without filtering. The filtered source is then queried at the same quart coordinates and
        // must return the same holder.
        ForestSample sample = findForestSample(source, sampler);
        helper.m_246336_(sample != null, "Could not find a fresh delegate forest region.");
        // Quart Y 16 matches the Y used in findForestSample, so both lookups hit the same point.
        Holder<Biome> returned = source.m_203407_(sample.quartX(), 16, sample.quartZ(), sampler);
        helper.m_246336_(returned == forest, "Re-enabled forest was not returned at the delegate forest sample.");

        int treeBlocks = generateAndCountTreeBlocks(level, sample.chunkX(), sample.chunkZ());
        helper.m_246336_(treeBlocks > 0, "Fresh chunks returned forest but contained no generated logs or leaves.");
        helper.m_177412_();
    }

    private static void runSyntheticContract(GameTestHelper helper, ServerLevel level) {
        // Four registry holders in a fixed order. Index 1 is forest, which FixedBiomeSource
        // returns for every query.
        List<Holder<Biome>> advertised = List.of(
                registryHolder(level, PLAINS),
                registryHolder(level, FOREST),
                registryHolder(level, DESERT),
                registryHolder(level, OCEAN));
        Holder<Biome> forest = advertised.get(1);
        FilteringBiomeSource source = new FilteringBiomeSource(new FixedBiomeSource(advertised, forest));
        Set<Holder<Biome>> before = source.m_207840_();
        // Saves the current disabled set so the finally block can restore it even when a check
        // throws.
        Set<ResourceLocation> previousDisabled = BiomeRemoverConfig.getDisabledBiomes();
        try {
            // With forest and desert disabled, the filtered source must still advertise all four
            // holders and must not return forest, the only biome the fixed delegate ever yields.
            BiomeRemoverConfig.setDisabledBiomes(Set.of(FOREST, DESERT));
            helper.m_246336_(source.m_207840_().equals(before),
                    "possibleBiomes did not retain the complete delegate capability set.");
            // The fixed delegate ignores its coordinates and sampler, so zeros and a null sampler
            // are enough here.
            helper.m_246336_(source.m_203407_(0, 0, 0, null) != forest,
                    "getNoiseBiome returned disabled forest.");

            // Desert stays disabled and only forest is re-enabled; the advertised set must still
            // equal the one taken before any change.
            BiomeRemoverConfig.setBiomeDisabled(FOREST, false);
            helper.m_246336_(source.m_207840_().equals(before),
                    "possibleBiomes changed after forest was re-enabled.");
            helper.m_246336_(source.m_203407_(0, 0, 0, null) == forest,
                    "getNoiseBiome could not return forest after re-enable.");
        } finally {
            BiomeRemoverConfig.setDisabledBiomes(previousDisabled);
        }
    }

    private static Holder<Biome> registryHolder(ServerLevel level, ResourceLocation id) {
        return level.m_9598_().m_175515_(Registries.f_256952_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_256952_, id));
    }

    private static String lifecycleScenario() {
        // The empty default means neither lifecycle test runs its checks when the property is
        // absent.
        return System.getProperty("biomeremover.lifecycle", "");
    }

    private static FilteringBiomeSource filteringSource(GameTestHelper helper, ServerLevel level) {
        BiomeSource source = level.m_7726_().m_8481_().m_62218_();
        helper.m_246336_(source instanceof FilteringBiomeSource,
                "Lifecycle test level was not installed with FilteringBiomeSource.");
        return (FilteringBiomeSource) source;
    }

    private static Holder<Biome> holder(FilteringBiomeSource source, ResourceLocation id) {
        // Matches holders by their resource key. Holders without a key map to false and are
        // skipped. The method returns the first match, or null when there is none.
        return source.m_207840_().stream()
                .filter(candidate -> candidate.m_203543_().map(key -> key.m_135782_().equals(id)).orElse(false))
                .findFirst()
                .orElse(null);
    }

    private static ForestSample findForestSample(FilteringBiomeSource source, Climate.Sampler sampler) {
        // Scans chunks 128 to 383 on both axes, up to 65,536 candidates, and returns the first
        // whose centre the delegate maps to forest. Example: chunk 128 starts at block 2048, which
        // is quart 512; adding 2 gives quart 514, that is block 2056, the middle of the chunk.
        for (int chunkX = 128; chunkX < 384; chunkX++) {
            for (int chunkZ = 128; chunkZ < 384; chunkZ++) {
                int quartX = chunkX * 4 + 2;
                int quartZ = chunkZ * 4 + 2;
                Holder<Biome> original = source.delegate().m_203407_(quartX, 16, quartZ, sampler);
                if (original.m_203543_().map(key -> key.m_135782_().equals(FOREST)).orElse(false)) {
                    return new ForestSample(chunkX, chunkZ, quartX, quartZ);
                }
            }
        }
        // Null means no forest was found anywhere in the scanned square.
        return null;
    }

    private static int generateAndCountTreeBlocks(ServerLevel level, int centerChunkX, int centerChunkZ) {
        int blocks = 0;
        // Covers a 5 by 5 block of chunks around the sample, 25 chunks in all, each requested at
        // ChunkStatus.f_62326_ with the final argument true.
        for (int chunkX = centerChunkX - 2; chunkX <= centerChunkX + 2; chunkX++) {
            for (int chunkZ = centerChunkZ - 2; chunkZ <= centerChunkZ + 2; chunkZ++) {
                ChunkAccess chunk = level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
                BlockPos.MutableBlockPos position = new BlockPos.MutableBlockPos();
                for (int localX = 0; localX < 16; localX++) {
                    for (int localZ = 0; localZ < 16; localZ++) {
                        // Every column is scanned from m_141937_ up to, but not including,
                        // m_151558_.
                        for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
                            position.m_122178_(chunkX * 16 + localX, y, chunkZ * 16 + localZ);
                            BlockState state = chunk.m_8055_(position);
                            // Counts any block in either tag. The assertion message treats these
                            // as logs and leaves.
                            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) {
                                blocks++;
                            }
                        }
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * Holds the chunk coordinates used for generation, plus the quart coordinates at which forest
     * was found.
     */
    private record ForestSample(int chunkX, int chunkZ, int quartX, int quartZ) {
    }

    /**
     * Minimal delegate for the contract test. It advertises the given list and returns the same
     * holder for every position, so any change in output must come from the filtering layer.
     */
    private static final class FixedBiomeSource extends BiomeSource {
        private final List<Holder<Biome>> advertised;
        private final Holder<Biome> result;

        private FixedBiomeSource(List<Holder<Biome>> advertised, Holder<Biome> result) {
            this.advertised = advertised;
            this.result = result;
        }

        @Override
        protected Codec<? extends BiomeSource> m_5820_() {
            return BiomeSource.f_47888_;
        }

        @Override
        protected Stream<Holder<Biome>> m_274359_() {
            return advertised.stream();
        }

        @Override
        public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
            return result;
        }
    }
}
