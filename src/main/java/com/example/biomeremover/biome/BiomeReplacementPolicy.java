/*
 * Chooses a replacement for each disabled biome in a fixed order: a direct mapping to an enabled
 * biome, then the first enabled configured fallback, then automatic candidates ranked at
 * construction by family and climate. selectId returns one id and spreads tied candidates by a
 * hash of the biome and its coordinate cell. possibleOutputs lists every id selectId can return,
 * with the original standing in where selectId gives null.
 */
package com.example.biomeremover.biome;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Decides which biome replaces a disabled one. All candidate analysis happens at construction, so
 * selection only does map reads and at most one list index.
 */
public final class BiomeReplacementPolicy {
    public enum State { READY, NO_VALID_REPLACEMENT }

    @FunctionalInterface
    public interface DelegateSampler {
        @Nullable
        ResourceLocation sample(int x, int y, int z);
    }

    /**
     * Coarse grouping read by compatibilityTier; only a shared family, or ocean with deep ocean,
     * allows replacement.
     */
    enum Family {
        OCEAN,
        DEEP_OCEAN,
        RIVER,
        COAST,
        SURFACE,
        UNDERGROUND,
        NETHER,
        END,
        UNKNOWN
    }

    /**
     * Temperature may be NaN for an unknown climate; climateDistance decides how that ranks.
     */
    record BiomeProfile(Family family, float temperature, boolean precipitation) {}

    /**
     * climateRanked is the whole best tier in climate order; choices keeps those tied with the
     * nearest.
     */
    private record CandidateProfile(List<ResourceLocation> climateRanked, List<ResourceLocation> choices) {}

    private final Set<ResourceLocation> disabledBiomes;
    private final Map<ResourceLocation, ResourceLocation> directReplacements;
    @Nullable private final ResourceLocation configuredFallback;
    private final List<ResourceLocation> enabledBiomes;
    private final Map<ResourceLocation, CandidateProfile> automaticProfiles;
    private final State state;

    public BiomeReplacementPolicy(
            Collection<ResourceLocation> availableBiomes,
            Collection<ResourceLocation> disabledBiomes,
            Map<ResourceLocation, ResourceLocation> directReplacements,
            Collection<ResourceLocation> configuredFallbacks) {
        this(availableBiomes, disabledBiomes, directReplacements, configuredFallbacks, Map.of());
    }

    /**
     * Accepts precomputed profiles. The public constructor passes none, so every profile there
     * comes from the id path with NaN temperature, and all best-tier candidates tie as choices.
     */
    BiomeReplacementPolicy(
            Collection<ResourceLocation> availableBiomes,
            Collection<ResourceLocation> disabledBiomes,
            Map<ResourceLocation, ResourceLocation> directReplacements,
            Collection<ResourceLocation> configuredFallbacks,
            Map<ResourceLocation, BiomeProfile> suppliedProfiles) {
        Set<ResourceLocation> available = Set.copyOf(availableBiomes);
        // Disabled ids that are not available are dropped, so isDisabled is false for them and
        // they pass through unchanged.
        this.disabledBiomes = disabledBiomes.stream().filter(available::contains).collect(Collectors.toUnmodifiableSet());
        // Sorting by string form makes tie-breaks and safeFallback's first entry independent of
        // input order.
        this.enabledBiomes = available.stream()
                .filter(id -> !this.disabledBiomes.contains(id))
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
        Set<ResourceLocation> enabled = Set.copyOf(this.enabledBiomes);

        Map<ResourceLocation, ResourceLocation> validDirect = new HashMap<>();
        directReplacements.forEach((source, target) -> {
            // An entry survives only if its source is disabled and its target enabled, so a to b
            // with b also disabled falls through to the fallback or automatic choice instead of
            // chaining.
            if (this.disabledBiomes.contains(source) && enabled.contains(target)) {
                validDirect.put(source, target);
            }
        });
        this.directReplacements = Map.copyOf(validDirect);
        // Iteration order decides: with fallbacks [x, y] and only y enabled, y is used for every
        // disabled biome that lacks a direct entry.
        this.configuredFallback = configuredFallbacks.stream()
                .filter(enabled::contains)
                .findFirst()
                .orElse(null);
        this.state = this.enabledBiomes.isEmpty() ? State.NO_VALID_REPLACEMENT : State.READY;

        Map<ResourceLocation, BiomeProfile> profiles = new HashMap<>();
        for (ResourceLocation id : available) {
            BiomeProfile supplied = suppliedProfiles.get(id);
            // Supplied profiles win; otherwise the family comes from the id path with no tags, NaN
            // temperature and no precipitation.
            profiles.put(id, supplied != null ? supplied : profile(id, List.of(), Float.NaN, false));
        }
        Map<ResourceLocation, CandidateProfile> automatic = new HashMap<>();
        for (ResourceLocation original : this.disabledBiomes) {
            automatic.put(original, candidates(original, profiles));
        }
        this.automaticProfiles = Map.copyOf(automatic);
    }

    /**
     * Tags are checked in priority order on the part after the colon, so c:is_ocean plus
     * minecraft:is_deep_ocean gives DEEP_OCEAN because that check comes first.
     */
    static BiomeProfile profile(
            ResourceLocation id, Collection<ResourceLocation> tags, float temperature, boolean precipitation) {
        Set<String> names = tags.stream().map(ResourceLocation::toString).collect(Collectors.toUnmodifiableSet());
        Family family;
        if (hasTag(names, "is_nether")) family = Family.NETHER;
        else if (hasTag(names, "is_end")) family = Family.END;
        else if (hasTag(names, "is_deep_ocean")) family = Family.DEEP_OCEAN;
        else if (hasTag(names, "is_ocean")) family = Family.OCEAN;
        else if (hasTag(names, "is_river")) family = Family.RIVER;
        else if (hasTag(names, "is_beach")) family = Family.COAST;
        else if (hasTag(names, "is_underground") || hasTag(names, "is_cave")) family = Family.UNDERGROUND;
        else if (hasTag(names, "is_forest") || hasTag(names, "is_mountain") || hasTag(names, "is_badlands")
                || hasTag(names, "is_hill") || hasTag(names, "is_taiga") || hasTag(names, "is_jungle")
                || hasTag(names, "is_savanna")) {
            family = Family.SURFACE;
        } else if (hasTag(names, "is_overworld")) family = pathFamily(id, true);
        else family = pathFamily(id, false);

        if (family == Family.UNKNOWN && hasTag(names, "is_overworld")) family = Family.SURFACE;
        return new BiomeProfile(family, temperature, precipitation);
    }

    private static boolean hasTag(Set<String> names, String path) {
        return names.stream().anyMatch(name -> name.endsWith(":" + path));
    }

    private static Family pathFamily(ResourceLocation id, boolean overworld) {
        String path = id.m_135815_();
        // Splits on underscores and slashes and compares whole words: deep_cold_ocean gives [deep,
        // cold, ocean] and so DEEP_OCEAN, while endless does not count as end.
        List<String> words = List.of(path.split("[_/]"));
        if (!overworld) {
            // Vanilla nether biomes whose paths lack the word nether are listed by full path, only
            // for the minecraft namespace.
            if (words.contains("nether") || ("minecraft".equals(id.m_135827_()) && Set.of(
                    "crimson_forest", "warped_forest", "soul_sand_valley", "basalt_deltas"
            ).contains(path))) {
                return Family.NETHER;
            }
            if (words.contains("end")) return Family.END;
        }
        if (words.contains("cave") || words.contains("caves") || words.contains("cavern") || words.contains("caverns")
                || words.contains("underground") || path.equals("deep_dark")) return Family.UNDERGROUND;
        if (words.contains("ocean")) return words.contains("deep") ? Family.DEEP_OCEAN : Family.OCEAN;
        if (words.contains("river")) return Family.RIVER;
        if (words.contains("beach") || words.contains("coast") || words.contains("shore")) return Family.COAST;
        if (words.stream().anyMatch(word -> Set.of(
                "plains", "forest", "woods", "woodland", "taiga", "jungle", "savanna", "desert", "badlands",
                "mountain", "mountains", "hills", "meadow", "grove", "swamp", "marsh", "peaks", "slopes"
        ).contains(word)) || path.equals("mushroom_fields")) return Family.SURFACE;
        return Family.UNKNOWN;
    }

    /**
     * Finds the lowest tier among enabled biomes, keeps only that tier and sorts it by climate
     * distance, then name. A disabled OCEAN biome with both OCEAN and DEEP_OCEAN biomes enabled
     * keeps only the OCEAN ones.
     */
    private CandidateProfile candidates(ResourceLocation original, Map<ResourceLocation, BiomeProfile> profiles) {
        BiomeProfile source = profiles.get(original);
        int bestTier = enabledBiomes.stream()
                .mapToInt(id -> compatibilityTier(original, source, id, profiles.get(id)))
                .min()
                .orElse(Integer.MAX_VALUE);
        // No enabled biome is compatible, so choices stay empty and selectId returns null for this
        // biome.
        if (bestTier == Integer.MAX_VALUE) return new CandidateProfile(List.of(), List.of());

        List<ResourceLocation> ranked = enabledBiomes.stream()
                .filter(id -> compatibilityTier(original, source, id, profiles.get(id)) == bestTier)
                .sorted(Comparator
                        .comparingDouble((ResourceLocation id) -> climateDistance(source, profiles.get(id)))
                        .thenComparing(ResourceLocation::toString))
                .toList();
        // ranked cannot be empty because bestTier came from some enabled biome. Exact comparison
        // keeps every equal distance, including when all are infinite.
        double nearest = climateDistance(source, profiles.get(ranked.get(0)));
        List<ResourceLocation> choices = ranked.stream()
                .filter(id -> Double.compare(climateDistance(source, profiles.get(id)), nearest) == 0)
                .toList();
        return new CandidateProfile(ranked, choices);
    }

    private static int compatibilityTier(
            ResourceLocation original, BiomeProfile source, ResourceLocation candidate, BiomeProfile target) {
        // Two UNKNOWN biomes count as one family only when their namespaces match; any other
        // shared family is tier 0.
        if (source.family() == target.family() && (source.family() != Family.UNKNOWN
                || original.m_135827_().equals(candidate.m_135827_()))) return 0;
        // Ocean and deep ocean stand in for each other at tier 1, which is reached only when no
        // same-family biome is enabled.
        if ((source.family() == Family.OCEAN && target.family() == Family.DEEP_OCEAN)
                || (source.family() == Family.DEEP_OCEAN && target.family() == Family.OCEAN)) return 1;
        return Integer.MAX_VALUE;
    }

    /**
     * Squared temperature difference plus 0.25 when precipitation differs, so 0.8 with rain
     * against 0.5 without gives 0.09 + 0.25 = 0.34. An unknown source temperature makes every
     * target 0, leaving name order, and an unknown target temperature ranks last.
     */
    private static double climateDistance(BiomeProfile source, BiomeProfile target) {
        if (!Float.isFinite(source.temperature())) return 0.0;
        if (!Float.isFinite(target.temperature())) return Double.POSITIVE_INFINITY;
        double difference = (double) source.temperature() - target.temperature();
        return difference * difference + (source.precipitation() == target.precipitation() ? 0.0 : 0.25);
    }

    public State state() {
        return state;
    }

    public boolean isDisabled(ResourceLocation biomeId) {
        return disabledBiomes.contains(biomeId);
    }

    public List<ResourceLocation> possibleOutputs(@Nullable ResourceLocation originalBiome) {
        // Returns the original wherever selectId returns it or null, so a non-null id always
        // yields a non-empty list.
        if (originalBiome == null || !isDisabled(originalBiome) || state == State.NO_VALID_REPLACEMENT) {
            return originalBiome == null ? List.of() : List.of(originalBiome);
        }
        ResourceLocation direct = directReplacements.get(originalBiome);
        if (direct != null) return List.of(direct);
        if (configuredFallback != null) return List.of(configuredFallback);
        List<ResourceLocation> choices = automaticProfiles.get(originalBiome).choices();
        return choices.isEmpty() ? List.of(originalBiome) : choices;
    }

    public Optional<ResourceLocation> select(
            ResourceLocation originalBiome, int x, int y, int z, @Nullable DelegateSampler sampler) {
        return Optional.ofNullable(selectId(originalBiome, x, y, z));
    }

    @Nullable
    ResourceLocation selectId(ResourceLocation originalBiome, int x, int y, int z) {
        // Non-disabled ids return before the state check, so NO_VALID_REPLACEMENT affects only
        // disabled ids.
        if (!isDisabled(originalBiome)) return originalBiome;
        if (state == State.NO_VALID_REPLACEMENT) return null;

        ResourceLocation direct = directReplacements.get(originalBiome);
        if (direct != null) return direct;
        if (configuredFallback != null) return configuredFallback;

        List<ResourceLocation> choices = automaticProfiles.get(originalBiome).choices();
        // floorDiv keeps cells aligned below zero: x = -1 falls in cell -1 and x = 63 in cell 0.
        if (choices.isEmpty()) return null;
        // Choices are picked per 64x64 cell so nearby samples agree.
        return choices.get(stableIndex(originalBiome, Math.floorDiv(x, 64), Math.floorDiv(z, 64), choices.size()));
    }

    /**
     * Configured fallback if one is enabled, else the first enabled id in string order, else
     * empty.
     */
    public Optional<ResourceLocation> safeFallback() {
        return Optional.ofNullable(configuredFallback != null
                ? configuredFallback
                : enabledBiomes.isEmpty() ? null : enabledBiomes.get(0));
    }

    /**
     * Mixes the biome's hash and the cell coordinates with multiply and xor-shift steps, so equal
     * inputs always give the same index.
     */
    private static int stableIndex(ResourceLocation originalBiome, int x, int z, int size) {
        long value = -7046029254386353131L;
        value ^= originalBiome.hashCode() * 7146057691288625177L;
        value ^= (long) x * -4658895280553007687L;
        value ^= (long) z * -2960836687051489901L;
        value = (value ^ (value >>> 30)) * -4658895280553007687L;
        value = (value ^ (value >>> 27)) * -7723592293110705685L;
        value ^= value >>> 31;
        // floorMod keeps the result in [0, size) even for a negative value; size is at least 1
        // because the caller passes a non-empty list.
        return Math.floorMod(value, size);
    }
}
