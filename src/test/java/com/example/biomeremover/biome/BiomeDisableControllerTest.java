/*
 * Tests BiomeDisableController on real biome holders from the running game, and how
 * FilteringBiomeSource chooses its controller. The first test builds a controller from a holder
 * list and an EffectiveConfig and checks null, keyless and disabled holders and the automatic
 * fallback. The second wraps the level's filtering source in another one and checks delegate
 * unwrapping and the version-keyed reuse of controllers.
 */
package com.example.biomeremover.biome;

import static com.example.biomeremover.TestGame.biome;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.biomeremover.TestGame;
import com.example.biomeremover.config.BiomeRemoverConfig;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

import org.junit.jupiter.api.Test;

class BiomeDisableControllerTest {
    private static final ResourceLocation FOREST = new ResourceLocation("minecraft", "forest");

    /**
     * Builds an EffectiveConfig with a single fallback entry, an empty third list and the given
     * version; FilteringBiomeSource compares that version when deciding whether to rebuild its
     * controller.
     */
    private static BiomeRemoverConfig.EffectiveConfig config(long version, Set<ResourceLocation> disabled, String fallback) {
        return new BiomeRemoverConfig.EffectiveConfig(disabled, List.of(fallback), List.of(), version);
    }

    @Test
    void nullAndUnresolvedHoldersAreHandledSafely() {
        Holder<Biome> forest = biome("forest");
        Holder<Biome> plains = biome("plains");
        // A holder with no key whose m_203334_ throws; the assertion below requires the controller
        // to return it unchanged, as the very same object.
        Holder<Biome> unresolved = new Holder<>() {
            public Optional<ResourceKey<Biome>> m_203543_() {
                return Optional.empty();
            }

            public boolean m_203633_() {
                return false;
            }

            public Biome m_203334_() {
                throw new IllegalStateException();
            }

            public Stream<TagKey<Biome>> m_203616_() {
                return Stream.empty();
            }

            public boolean m_203656_(TagKey<Biome> tag) {
                return false;
            }
        };
        BiomeDisableController controller = new BiomeDisableController(List.of(forest, plains, unresolved),
                config(1L, Set.of(FOREST), "minecraft:plains"));
        // Null gets the configured fallback, plains, and the disabled forest maps to plains as
        // well.
        assertSame(plains, controller.replacementFor(null), "a null holder gets the safe fallback");
        assertSame(unresolved, controller.replacementFor(unresolved), "an unresolved holder is kept");
        assertSame(plains, controller.replacementFor(forest));
        assertEquals(List.of(plains), controller.possibleReplacements(forest));

        // default:all_enabled counts as no configured fallback, so with forest disabled the first
        // enabled holder in list order, plains, is chosen.
        BiomeDisableController automatic = new BiomeDisableController(List.of(forest, plains),
                config(1L, Set.of(FOREST), "default:all_enabled"));
        assertSame(plains, automatic.resolveFallbackBiomeSafely(), "the first enabled biome when no fallback is configured");
    }

    @Test
    void theFilteringSourceUnwrapsNestingAndFollowsNewerConfigVersions() {
        FilteringBiomeSource level = (FilteringBiomeSource) TestGame.overworld().m_7726_().m_8481_().m_62218_();
        // Wrapping a FilteringBiomeSource must not nest: the outer source's delegate is the level
        // source's own delegate, and m_207840_ matches.
        FilteringBiomeSource source = new FilteringBiomeSource(level);
        assertSame(level.delegate(), source.delegate());
        assertEquals(level.m_207840_(), source.m_207840_());

        // Adding 1000 lifts this version above the live config's, so currentController has to
        // build from the given config.
        long version = BiomeRemoverConfig.version() + 1000L;
        BiomeDisableController disabling = source.currentController(config(version, Set.of(FOREST), "minecraft:desert"));
        assertSame(biome("desert"), disabling.replacementFor(biome("forest")));
        // Same version with an empty disabled set still returns the cached controller: only a
        // version change triggers a rebuild, not a change of content.
        assertSame(disabling, source.currentController(config(version, Set.of(), "minecraft:desert")), "same version: kept");
        assertNotSame(disabling, source.currentController(config(version + 1L, Set.of(), "minecraft:desert")));
        // The newer version's controller has forest enabled, so forest maps to itself; this second
        // call at that version gets the cached controller.
        assertSame(biome("forest"), source.currentController(config(version + 1L, Set.of(), "minecraft:desert"))
                .replacementFor(biome("forest")));
    }
}
