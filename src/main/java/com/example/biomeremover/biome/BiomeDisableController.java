/*
 * Decides, for one biome source's set of biome holders, which holders the configuration disables
 * and what each should become. The constructor reads a config snapshot once and maps every holder
 * to its id by identity. It parses the direct replacement and fallback entries, builds a profile
 * per biome, and hands all of it to a BiomeReplacementPolicy, after which the instance does not
 * change. replacementFor is the hot path: enabled or unknown holders pass through untouched, and
 * disabled ones are resolved by the policy. Warnings go through static sets and flags, so each one
 * logs at most once per id, or once overall, across all instances.
 */
package com.example.biomeremover.biome;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.config.BiomeRemoverConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeDisableController {
    /**
     * These flags and sets are shared by every instance. compareAndSet and Set.add return true
     * only for the first caller, which limits each warning to a single log line even when
     * instances are built concurrently.
     */
    private static final AtomicBoolean NULL_BIOME_HOLDER_WARNING_LOGGED = new AtomicBoolean();
    private static final AtomicBoolean UNRESOLVED_BIOME_HOLDER_WARNING_LOGGED = new AtomicBoolean();
    private static final Set<ResourceLocation> INVALID_FALLBACK_WARNINGS = ConcurrentHashMap.newKeySet();
    private static final Set<ResourceLocation> INVALID_DIRECT_REPLACEMENT_WARNINGS = ConcurrentHashMap.newKeySet();
    private static final Set<ResourceLocation> MISSING_REPLACEMENT_WARNINGS = ConcurrentHashMap.newKeySet();

    private final Set<ResourceLocation> disabledBiomes;
    private final Map<ResourceLocation, Holder<Biome>> availableBiomeHolders;
    private final Map<ResourceLocation, ResourceLocation> directReplacements;
    private final List<ResourceLocation> configuredFallbackCandidates;
    private final BiomeReplacementPolicy replacementPolicy;
    /**
     * Keyed by identity rather than equals, so a lookup only matches the exact holder objects
     * passed to the constructor. Holders whose id could not be read map to null.
     */
    private final Map<Holder<Biome>, ResourceLocation> sourceBiomeIds;
    /**
     * Subset of sourceBiomeIds whose id is in the disabled set. While it is empty, replacementFor
     * never consults the policy.
     */
    private final Map<Holder<Biome>, ResourceLocation> disabledHolders;
    /**
     * Holder for the policy's safe fallback id, or null when the policy offers none or that id has
     * no holder in this source.
     */
    @Nullable
    private final Holder<Biome> safeFallback;

    public BiomeDisableController(Collection<Holder<Biome>> availableBiomes) {
        this(availableBiomes, BiomeRemoverConfig.snapshot());
    }

    BiomeDisableController(Collection<Holder<Biome>> availableBiomes, BiomeRemoverConfig.EffectiveConfig configuration) {
        this.disabledBiomes = configuration.disabledBiomes();
        // Repeated holders are skipped by identity. When two distinct holders share an id, only
        // the first is kept in the id-to-holder map, yet both are recorded and both can be marked
        // disabled.
        Map<Holder<Biome>, ResourceLocation> ids = new IdentityHashMap<>();
        Map<ResourceLocation, Holder<Biome>> holders = new LinkedHashMap<>();
        Map<Holder<Biome>, ResourceLocation> disabled = new IdentityHashMap<>();
        for (Holder<Biome> holder : availableBiomes) {
            if (ids.containsKey(holder)) {
                continue;
            }
            ResourceLocation id = readBiomeId(holder);
            ids.put(holder, id);
            if (id != null) {
                holders.putIfAbsent(id, holder);
                if (this.disabledBiomes.contains(id)) {
                    disabled.put(holder, id);
                }
            }
        }
        this.sourceBiomeIds = Collections.unmodifiableMap(ids);
        this.disabledHolders = Collections.unmodifiableMap(disabled);
        // The id != null guard above keeps null keys out of this map, which Map.copyOf would
        // reject.
        this.availableBiomeHolders = Map.copyOf(holders);
        this.directReplacements = parseDirectReplacements(configuration.replacementBiomeEntries());
        this.configuredFallbackCandidates = determineConfiguredFallbackCandidates(configuration.fallbackBiomeEntries());
        Map<ResourceLocation, BiomeReplacementPolicy.BiomeProfile> profiles = new LinkedHashMap<>();
        // Holders that fail m_203633_ get an empty tag list, NaN and false, so the policy still
        // knows the id but has no biome data for it.
        availableBiomeHolders.forEach((biomeId, biomeHolder) -> {
            if (biomeHolder.m_203633_()) {
                Biome biome = biomeHolder.m_203334_();
                profiles.put(
                        biomeId,
                        BiomeReplacementPolicy.profile(
                                biomeId,
                                biomeHolder.m_203616_().map(tag -> tag.f_203868_()).toList(),
                                biome.m_47554_(),
                                biome.m_264473_()
                        )
                );
            } else {
                profiles.put(biomeId, BiomeReplacementPolicy.profile(biomeId, List.of(), Float.NaN, false));
            }
        });
        this.replacementPolicy = new BiomeReplacementPolicy(
                availableBiomeHolders.keySet(),
                disabledBiomes,
                directReplacements,
                configuredFallbackCandidates,
                profiles
        );
        this.safeFallback = replacementPolicy.safeFallback().map(availableBiomeHolders::get).orElse(null);
        // Probes each distinct disabled id at the origin. Any id the policy returns null for there
        // is warned about once.
        disabledHolders.values().stream()
                .distinct()
                .filter(biomeId -> replacementPolicy.selectId(biomeId, 0, 0, 0) == null)
                .forEach(this::warnMissingReplacement);
        warnInvalidConfiguredCandidates();
        BiomeRemoverMod.LOGGER.info(
                "Biome source replacement policy resolved {} enabled candidates and {} configured fallback candidates.",
                countEnabledAvailableBiomes(),
                configuredFallbackCandidates.size()
        );
    }

    /**
     * True when the configuration disables any id, even one this source never produces;
     * needsReplacement narrows that to ids actually present here.
     */
    public boolean hasDisabledBiomes() {
        return !disabledBiomes.isEmpty();
    }

    public boolean needsReplacement() {
        return !disabledHolders.isEmpty();
    }

    boolean hasNoValidReplacement() {
        return replacementPolicy.state() == BiomeReplacementPolicy.State.NO_VALID_REPLACEMENT;
    }

    @Nullable
    public Holder<Biome> resolveFallbackBiomeSafely() {
        return safeFallback;
    }

    /**
     * Maps the policy's possible output ids back to holders, dropping ids with no holder here and
     * any repeats. A holder the constructor never saw yields itself, and null yields an empty
     * list.
     */
    public List<Holder<Biome>> possibleReplacements(@Nullable Holder<Biome> originalBiome) {
        ResourceLocation biomeId = resolveBiomeId(originalBiome);
        if (biomeId == null) {
            return originalBiome == null ? List.of() : List.of(originalBiome);
        }
        return replacementPolicy.possibleOutputs(biomeId).stream()
                .map(availableBiomeHolders::get)
                .filter(Objects::nonNull)
                .distinct()
                .toList();
    }

    /**
     * Shorthand that samples at quart position 0,0,0 with no sampler.
     */
    @Nullable
    public Holder<Biome> replacementFor(@Nullable Holder<Biome> originalBiome) {
        return replacementFor(originalBiome, 0, 0, 0, null);
    }

    @Nullable
    public Holder<Biome> replacementFor(
            @Nullable Holder<Biome> originalBiome,
            int quartX,
            int quartY,
            int quartZ,
            @Nullable BiomeReplacementPolicy.DelegateSampler sampler
    ) {
        // A null holder cannot be looked up, so the safe fallback is returned instead, and that
        // fallback may itself be null.
        if (originalBiome == null) {
            warnNullBiomeHolder();
            return resolveFallbackBiomeSafely();
        }
        // Example: with minecraft:desert disabled, a desert holder finds its id here and goes on
        // to the policy. A plains holder gets null and is returned unchanged, without counting a
        // disabled lookup.
        ResourceLocation biomeId = disabledHolders.get(originalBiome);
        if (biomeId == null) {
            return originalBiome;
        }
        BiomePerformanceMetrics.recordDisabledLookup();
        ResourceLocation replacementId = replacementPolicy.selectId(biomeId, quartX, quartY, quartZ);
        // When the policy finds nothing, the original disabled holder is kept, which matches the
        // warning logged at construction.
        return replacementId == null ? originalBiome : availableBiomeHolders.get(replacementId);
    }

    /**
     * Drops entries equal to DEFAULT_ALL_ENABLED_FALLBACK, then keeps, in order, the entries that
     * m_135820_ turns into a non-null id.
     */
    private List<ResourceLocation> determineConfiguredFallbackCandidates(List<String> fallbackEntries) {
        return fallbackEntries.stream()
                .filter(entry -> !BiomeRemoverConfig.DEFAULT_ALL_ENABLED_FALLBACK.equals(entry))
                .map(ResourceLocation::m_135820_)
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Each entry is split at its first '=' and both sides are trimmed, so " minecraft:desert =
     * minecraft:plains " maps desert to plains. Entries without '=' or with an unparsable side are
     * skipped, and a later entry for the same source overrides an earlier one.
     */
    private Map<ResourceLocation, ResourceLocation> parseDirectReplacements(List<String> replacementEntries) {
        Map<ResourceLocation, ResourceLocation> replacements = new LinkedHashMap<>();
        for (String replacementEntry : replacementEntries) {
            String[] parts = replacementEntry.split("=", 2);
            if (parts.length != 2) {
                continue;
            }
            ResourceLocation sourceId = ResourceLocation.m_135820_(parts[0].trim());
            ResourceLocation replacementId = ResourceLocation.m_135820_(parts[1].trim());
            if (sourceId != null && replacementId != null) {
                replacements.put(sourceId, replacementId);
            }
        }
        return Map.copyOf(replacements);
    }

    /**
     * Lookup by identity, so any holder not passed to the constructor yields null, even an equal
     * but distinct instance.
     */
    @Nullable
    ResourceLocation resolveBiomeId(@Nullable Holder<Biome> holder) {
        return sourceBiomeIds.get(holder);
    }

    /**
     * Returns the location from the holder's m_203543_ key. A holder without a key yields null and
     * logs a single warning for the whole process.
     */
    @Nullable
    private ResourceLocation readBiomeId(@Nullable Holder<Biome> holder) {
        if (holder == null) {
            warnNullBiomeHolder();
            return null;
        }
        return holder.m_203543_()
                .map(key -> key.m_135782_())
                .orElseGet(() -> {
                    if (UNRESOLVED_BIOME_HOLDER_WARNING_LOGGED.compareAndSet(false, true)) {
                        BiomeRemoverMod.LOGGER.warn("Biome holder could not be resolved to a ResourceLocation. Keeping the delegate result.");
                    }
                    return null;
                });
    }

    /**
     * Counts ids present in this source that are not disabled; the result is used only in the
     * summary log line.
     */
    private long countEnabledAvailableBiomes() {
        return availableBiomeHolders.keySet().stream()
                .filter(biomeId -> !disabledBiomes.contains(biomeId))
                .count();
    }

    /**
     * A configured fallback or direct replacement is flagged when it is itself disabled or has no
     * holder in this source. This method only warns, and the lists already given to the policy are
     * left as they are.
     */
    private void warnInvalidConfiguredCandidates() {
        for (ResourceLocation fallbackId : configuredFallbackCandidates) {
            if (disabledBiomes.contains(fallbackId) || !availableBiomeHolders.containsKey(fallbackId)) {
                warnInvalidFallback(fallbackId);
            }
        }
        for (ResourceLocation replacementId : directReplacements.values()) {
            if (disabledBiomes.contains(replacementId) || !availableBiomeHolders.containsKey(replacementId)) {
                warnInvalidDirectReplacement(replacementId);
            }
        }
    }

    private void warnInvalidFallback(ResourceLocation fallbackId) {
        if (INVALID_FALLBACK_WARNINGS.add(fallbackId)) {
            BiomeRemoverMod.LOGGER.warn(
                    "Configured fallback biome {} is outside the active biome source, disabled, or missing and will be skipped.",
                    fallbackId
            );
        }
    }

    private void warnInvalidDirectReplacement(ResourceLocation replacementId) {
        if (INVALID_DIRECT_REPLACEMENT_WARNINGS.add(replacementId)) {
            BiomeRemoverMod.LOGGER.warn(
                    "Configured replacement biome {} is outside the active biome source, disabled, or missing and will be skipped.",
                    replacementId
            );
        }
    }

    private void warnNullBiomeHolder() {
        if (NULL_BIOME_HOLDER_WARNING_LOGGED.compareAndSet(false, true)) {
            BiomeRemoverMod.LOGGER.warn("Received null biome holder while resolving biome replacement. Keeping the delegate result when possible.");
        }
    }

    private void warnMissingReplacement(ResourceLocation biomeId) {
        if (MISSING_REPLACEMENT_WARNINGS.add(biomeId)) {
            BiomeRemoverMod.LOGGER.warn(
                    "Disabled biome {} has no enabled compatible candidate in the active biome source. Keeping the delegate result for world stability.",
                    biomeId
            );
        }
    }
}
