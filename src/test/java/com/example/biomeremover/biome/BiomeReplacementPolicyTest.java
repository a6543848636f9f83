/*
 * Tests BiomeReplacementPolicy on plain ids with hand-made climate profiles. Each policy gets the
 * available ids, the disabled ids, direct replacements and an ordered fallback list. For a
 * disabled id, selectId tries a direct replacement, then the first enabled fallback, then the
 * enabled biome of a matching family with the nearest climate, and returns null when none is left.
 * possibleOutputs, state and safeFallback report on the same choices without a position.
 */
package com.example.biomeremover.biome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class BiomeReplacementPolicyTest {
    private static final ResourceLocation FOREST = id("minecraft:forest");
    private static final ResourceLocation DESERT = id("minecraft:desert");
    private static final ResourceLocation PLAINS = id("minecraft:plains");
    private static final ResourceLocation DARK_FOREST = id("minecraft:dark_forest");
    private static final ResourceLocation OCEAN = id("minecraft:ocean");
    private static final ResourceLocation DEEP_OCEAN = id("minecraft:deep_ocean");
    /**
     * Forest and dark forest share climate, 0.7 with rain, so dark forest is forest's exact match;
     * plains is 0.1 warmer, and desert is hot and dry.
     */
    private static final Map<ResourceLocation, BiomeReplacementPolicy.BiomeProfile> PROFILES = Map.of(
            FOREST, profile(FOREST, 0.7F, true, "is_overworld", "is_forest"),
            DARK_FOREST, profile(DARK_FOREST, 0.7F, true, "is_overworld", "is_forest"),
            DESERT, profile(DESERT, 2.0F, false, "is_overworld"),
            PLAINS, profile(PLAINS, 0.8F, true, "is_overworld"),
            OCEAN, profile(OCEAN, 0.5F, true, "is_overworld", "is_ocean"),
            DEEP_OCEAN, profile(DEEP_OCEAN, 0.5F, true, "is_overworld", "is_ocean", "is_deep_ocean"));

    private static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    private static BiomeReplacementPolicy.BiomeProfile profile(ResourceLocation id, float temperature, boolean rain, String... tags) {
        // Each tag name gets the minecraft namespace before the profile is built.
        return BiomeReplacementPolicy.profile(id, List.of(tags).stream().map(tag -> id("minecraft:" + tag)).toList(), temperature, rain);
    }

    private static BiomeReplacementPolicy policy(Set<ResourceLocation> available, Set<ResourceLocation> disabled,
            Map<ResourceLocation, ResourceLocation> direct, List<ResourceLocation> fallbacks) {
        return new BiomeReplacementPolicy(available, disabled, direct, fallbacks, PROFILES);
    }

    @Test
    void directReplacementWinsOverTheFallbackWhichWinsOverTheAutomaticMatch() {
        Set<ResourceLocation> available = Set.of(FOREST, DARK_FOREST, DESERT, PLAINS);
        // With forest disabled and a direct forest=desert entry, desert wins even though plains is
        // a configured fallback.
        assertEquals(DESERT, policy(available, Set.of(FOREST), Map.of(FOREST, DESERT), List.of(PLAINS)).selectId(FOREST, 0, 0, 0));
        // Fallbacks are tried in order: forest is itself disabled, so the next entry, plains, is
        // used.
        assertEquals(PLAINS, policy(available, Set.of(FOREST), Map.of(), List.of(FOREST, PLAINS)).selectId(FOREST, 0, 0, 0),
                "the first enabled fallback");
        assertEquals(PLAINS, policy(available, Set.of(FOREST, DESERT), Map.of(FOREST, DESERT), List.of(PLAINS)).selectId(FOREST, 0, 0, 0),
                "a disabled direct replacement is skipped");
        BiomeReplacementPolicy automatic = policy(available, Set.of(FOREST), Map.of(), List.of());
        // With no direct or fallback entries, the automatic match takes dark forest at climate
        // distance 0 over plains at 0.1; possibleOutputs lists only that nearest choice, not every
        // enabled biome.
        assertEquals(DARK_FOREST, automatic.selectId(FOREST, 0, 0, 0));
        assertEquals(List.of(DARK_FOREST), automatic.possibleOutputs(FOREST));
        assertEquals(PLAINS, automatic.selectId(PLAINS, 0, 0, 0), "an enabled biome stays");
    }

    @Test
    void familiesComeFromTagsThenFromThePath() {
        // Tags decide first: is_nether gives NETHER and is_forest gives SURFACE.
        assertEquals(BiomeReplacementPolicy.Family.NETHER, profile(id("minecraft:basalt_deltas"), 2.0F, false, "is_nether").family());
        assertEquals(BiomeReplacementPolicy.Family.SURFACE, profile(FOREST, 0.7F, true, "is_forest").family());
        // Without tags the path decides: crimson_forest is NETHER even though its path contains
        // forest, and end, deep ocean and cavern paths map to their families in any namespace.
        assertEquals(BiomeReplacementPolicy.Family.NETHER, profile(id("minecraft:crimson_forest"), 2.0F, false).family());
        assertEquals(BiomeReplacementPolicy.Family.END, profile(id("mymod:end_gardens"), 0.5F, false).family());
        assertEquals(BiomeReplacementPolicy.Family.DEEP_OCEAN, profile(id("mymod:deep_coral_ocean"), 0.5F, true).family());
        assertEquals(BiomeReplacementPolicy.Family.UNDERGROUND, profile(id("mymod:crystal_caverns"), 0.5F, true).family());
        // lush_caves is UNDERGROUND despite is_overworld, so the cave path outranks that tag;
        // is_overworld makes lavender_field SURFACE, and untagged it is UNKNOWN.
        assertEquals(BiomeReplacementPolicy.Family.UNDERGROUND, profile(id("minecraft:lush_caves"), 0.5F, true, "is_overworld").family());
        assertEquals(BiomeReplacementPolicy.Family.SURFACE, profile(id("mymod:lavender_field"), 0.5F, true, "is_overworld").family());
        assertEquals(BiomeReplacementPolicy.Family.UNKNOWN, profile(id("mymod:lavender_field"), 0.5F, true).family());
    }

    @Test
    void oceanAndDeepOceanStandInForEachOtherBeforeAnyOtherFamily() {
        BiomeReplacementPolicy policy = policy(Set.of(OCEAN, DEEP_OCEAN, PLAINS), Set.of(OCEAN), Map.of(), List.of());
        assertEquals(DEEP_OCEAN, policy.selectId(OCEAN, 0, 0, 0));
        // With deep ocean gone, plains from the surface family is not used for the ocean, and the
        // result is null.
        assertNull(policy(Set.of(OCEAN, PLAINS), Set.of(OCEAN), Map.of(), List.of()).selectId(OCEAN, 0, 0, 0),
                "no ocean left: the disabled ocean has no candidate");
    }

    @Test
    void unknownBiomesOnlyMatchTheirOwnNamespace() {
        ResourceLocation thing = id("moda:thing");
        ResourceLocation sibling = id("moda:other");
        ResourceLocation stranger = id("modb:other");
        // moda:thing has no profile map and gets the UNKNOWN family, and is replaced only by an id
        // from its own namespace, moda:other, never by modb:other.
        assertEquals(sibling, new BiomeReplacementPolicy(Set.of(thing, sibling, stranger), Set.of(thing), Map.of(), List.of())
                .selectId(thing, 0, 0, 0));
        BiomeReplacementPolicy alone = new BiomeReplacementPolicy(Set.of(thing, stranger), Set.of(thing), Map.of(), List.of());
        // With only another namespace left, selectId gives null and possibleOutputs reports the
        // disabled id itself.
        assertNull(alone.selectId(thing, 0, 0, 0));
        assertEquals(List.of(thing), alone.possibleOutputs(thing));
    }

    @Test
    void theNearestClimateOfTheFamilyIsChosen() {
        ResourceLocation taiga = id("minecraft:taiga");
        ResourceLocation savanna = id("minecraft:savanna");
        Map<ResourceLocation, BiomeReplacementPolicy.BiomeProfile> profiles = Map.of(
                FOREST, profile(FOREST, 0.7F, true, "is_forest"),
                taiga, profile(taiga, 0.25F, true, "is_taiga"),
                savanna, profile(savanna, 0.8F, false, "is_savanna"));
        // Forest is at 0.7 with rain. Taiga is 0.45 colder but also has rain, while savanna is
        // only 0.1 warmer but dry. Taiga winning means a rain mismatch costs more than the 0.35
        // difference between those temperature gaps.
        assertEquals(taiga, new BiomeReplacementPolicy(profiles.keySet(), Set.of(FOREST), Map.of(), List.of(), profiles)
                .selectId(FOREST, 0, 0, 0), "0.45 away with rain is nearer than 0.1 away without");
    }

    @Test
    void withNoEnabledBiomeNothingIsReplaced() {
        // Every available biome is disabled, so the policy reports NO_VALID_REPLACEMENT, selects
        // nothing, has no safe fallback and lists forest itself as its only output.
        BiomeReplacementPolicy policy = policy(Set.of(FOREST, DESERT), Set.of(FOREST, DESERT), Map.of(), List.of());
        assertEquals(BiomeReplacementPolicy.State.NO_VALID_REPLACEMENT, policy.state());
        assertNull(policy.selectId(FOREST, 0, 0, 0));
        assertTrue(policy.safeFallback().isEmpty());
        assertEquals(List.of(FOREST), policy.possibleOutputs(FOREST));
    }

    @Test
    void tiedCandidatesAreChosenOncePerCell() {
        ResourceLocation flowerForest = id("minecraft:flower_forest");
        Map<ResourceLocation, BiomeReplacementPolicy.BiomeProfile> profiles = Map.of(
                FOREST, profile(FOREST, 0.7F, true, "is_forest"),
                DARK_FOREST, profile(DARK_FOREST, 0.7F, true, "is_forest"),
                flowerForest, profile(flowerForest, 0.7F, true, "is_forest"));
        // Dark forest and flower forest both tie with forest at distance 0, so the position breaks
        // the tie.
        BiomeReplacementPolicy policy = new BiomeReplacementPolicy(profiles.keySet(), Set.of(FOREST), Map.of(), List.of(), profiles);
        Set<ResourceLocation> cellChoices = new HashSet<>();
        Set<ResourceLocation> allChoices = new HashSet<>();
        // Samples 128 by 128 points 8 blocks apart at y 0. The 64 points with x and z both under
        // 64 must all agree, while over the whole area both tied biomes must appear.
        for (int x = 0; x < 64 * 16; x += 8) {
            for (int z = 0; z < 64 * 16; z += 8) {
                allChoices.add(policy.selectId(FOREST, x, 0, z));
                if (x < 64 && z < 64) {
                    cellChoices.add(policy.selectId(FOREST, x, 0, z));
                }
            }
        }
        assertEquals(1, cellChoices.size());
        // Neither forest nor null appears, so every sample got one of the two tied candidates.
        assertEquals(Set.of(DARK_FOREST, flowerForest), allChoices);
    }
}
