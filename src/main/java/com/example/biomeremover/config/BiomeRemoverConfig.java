/*
 * Holds the mod's biome settings as a Forge config spec with four keys and publishes an immutable,
 * versioned EffectiveConfig snapshot that readers fetch without locking. The loading and reloading
 * events, the disabled-biome setters and reloadFromDisk all take CONFIG_LOCK and write through the
 * spec values. They then call refreshSnapshotLocked, which skips invalid entries with a warning
 * and bumps the version. reloadFromDisk rereads the backing file and puts back the previous values
 * if that throws. File reload and the saves made through activeConfig only work after a loading or
 * reloading event has stored the ModConfig.
 */
package com.example.biomeremover.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.example.biomeremover.BiomeRemoverMod;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class BiomeRemoverConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each list element must pass isValidBiomeId. The list may be empty, which disables nothing.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_BIOMES = BUILDER
            .comment("Biome ids disabled for newly generated chunks. Example: [\"minecraft:desert\", \"biomesoplenty:lavender_field\"]")
            .defineListAllowEmpty("disabledBiomes", List.of(), BiomeRemoverConfig::isValidBiomeId);

    /**
     * This is the legacy key, read only by configuredFallbackBiomes when the file on disk has no
     * fallbackBiomes entry.
     */
    public static final ForgeConfigSpec.ConfigValue<String> FALLBACK_BIOME = BUILDER
            .comment("Legacy single fallback biome id used by older configs when fallbackBiomes is not present.")
            .define("fallbackBiome", "minecraft:plains", BiomeRemoverConfig::isValidBiomeId);

    /**
     * Entries may be real biome ids or the DEFAULT_ALL_ENABLED_FALLBACK sentinel, which
     * isValidFallbackBiomeId accepts even though it is not checked as a resource location.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FALLBACK_BIOMES = BUILDER
            .comment("Fallback biome candidates for disabled biomes. Use [\"default:all_enabled\"] to reselect from the active biome source.")
            .defineListAllowEmpty(
                    "fallbackBiomes",
                    List.of("default:all_enabled"),
                    BiomeRemoverConfig::isValidFallbackBiomeId
            );

    /**
     * Each entry is "from=to". isValidReplacementEntry splits at the first "=" and trims both
     * sides, so "minecraft:forest = minecraft:plains" passes.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> REPLACEMENT_BIOMES = BUILDER
            .comment("Direct biome replacements that win before fallback selection. Format: [\"minecraft:forest=minecraft:plains\"].")
            .defineListAllowEmpty(
                    "replacementBiomes",
                    List.of(),
                    BiomeRemoverConfig::isValidReplacementEntry
            );

    /**
     * Static fields initialise in textual order, so SPEC must stay below every define call, or the
     * spec would be built without those keys.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
    /**
     * As a compile-time constant, this is inlined and can be used by the initialiser above and by
     * the validators despite being declared after them.
     */
    public static final String DEFAULT_ALL_ENABLED_FALLBACK = "default:all_enabled";

    private static final Object CONFIG_LOCK = new Object();
    /**
     * This placeholder is served until the first load. Its version is 0, so the first refresh
     * publishes version 1.
     */
    private static final AtomicReference<EffectiveConfig> EFFECTIVE_CONFIG = new AtomicReference<>(
            new EffectiveConfig(Set.of(), List.of(DEFAULT_ALL_ENABLED_FALLBACK), List.of(), 0L)
    );
    /**
     * Stays null until a loading or reloading event for SPEC arrives. While it is null,
     * reloadFromDisk returns false and setDisabledBiomesLocked skips the per-file save.
     */
    private static volatile ModConfig activeConfig;

    private BiomeRemoverConfig() {
    }

    /**
     * The compact constructor copies every collection into an immutable one, so the mutable
     * LinkedHashSet and ArrayList built during refresh cannot leak. Set.copyOf does not keep
     * insertion order and rejects null elements.
     */
    public record EffectiveConfig(Set<ResourceLocation> disabledBiomes, List<String> fallbackBiomeEntries, List<String> replacementBiomeEntries, long version) {
        public EffectiveConfig {
            disabledBiomes = Set.copyOf(disabledBiomes);
            fallbackBiomeEntries = List.copyOf(fallbackBiomeEntries);
            replacementBiomeEntries = List.copyOf(replacementBiomeEntries);
        }
    }

    public static void onConfigLoading(ModConfigEvent.Loading event) {
        // The identity check on the spec ignores config events belonging to other specs.
        if (event.getConfig().getSpec() == SPEC) {
            synchronized (CONFIG_LOCK) {
                activeConfig = event.getConfig();
                refreshSnapshotLocked();
            }
        }
    }

    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) {
            synchronized (CONFIG_LOCK) {
                activeConfig = event.getConfig();
                refreshSnapshotLocked();
            }
        }
    }

    /**
     * This is a lock-free read. A caller needing several fields consistent with one version should
     * read them from a single snapshot rather than through the separate getters.
     */
    public static EffectiveConfig snapshot() {
        return EFFECTIVE_CONFIG.get();
    }

    public static Set<ResourceLocation> getDisabledBiomes() {
        return snapshot().disabledBiomes();
    }

    public static List<String> getFallbackBiomeEntries() {
        return snapshot().fallbackBiomeEntries();
    }

    public static List<String> getReplacementBiomeEntries() {
        return snapshot().replacementBiomeEntries();
    }

    public static boolean isBiomeDisabled(ResourceLocation biomeId) {
        return snapshot().disabledBiomes().contains(biomeId);
    }

    public static long version() {
        return snapshot().version();
    }

    public static void setBiomeDisabled(ResourceLocation biomeId, boolean disabled) {
        synchronized (CONFIG_LOCK) {
            // Works on a copy of the current snapshot. Adding an id that is already present, or
            // removing one that is absent, still writes, saves and bumps the version.
            Set<ResourceLocation> updated = new LinkedHashSet<>(snapshot().disabledBiomes());
            if (disabled) {
                updated.add(biomeId);
            } else {
                updated.remove(biomeId);
            }
            setDisabledBiomesLocked(updated);
        }
    }

    public static void setDisabledBiomes(Collection<ResourceLocation> biomeIds) {
        synchronized (CONFIG_LOCK) {
            setDisabledBiomesLocked(biomeIds);
        }
    }

    private static void setDisabledBiomesLocked(Collection<ResourceLocation> biomeIds) {
        // Sorting makes the saved order deterministic: {minecraft:taiga, minecraft:desert} is
        // written as ["minecraft:desert", "minecraft:taiga"].
        List<String> serialized = biomeIds.stream()
                .map(ResourceLocation::toString)
                .sorted()
                .toList();
        DISABLED_BIOMES.set(serialized);
        // The snapshot is rebuilt before saving, so readers see the change even if a save step
        // throws.
        refreshSnapshotLocked();
        SPEC.save();
        if (activeConfig != null) {
            activeConfig.save();
        }
    }

    public static boolean reloadFromDisk() {
        synchronized (CONFIG_LOCK) {
            // The field is read into a local once under the lock, so the checks below and the load
            // act on the same ModConfig.
            ModConfig config = activeConfig;
            if (config == null) {
                return false;
            }

            CommentedConfig configData = config.getConfigData();
            if (!(configData instanceof FileConfig fileConfig)) {
                BiomeRemoverMod.LOGGER.warn("Biome Remover config could not be reloaded because the backing config is not file-based.");
                return false;
            }

            // Current values are captured before loading, because a failed load or spec acceptance
            // can leave the spec values partly replaced.
            List<? extends String> oldDisabled = List.copyOf(DISABLED_BIOMES.get());
            String oldFallback = FALLBACK_BIOME.get();
            List<? extends String> oldFallbacks = List.copyOf(FALLBACK_BIOMES.get());
            List<? extends String> oldReplacements = List.copyOf(REPLACEMENT_BIOMES.get());
            try {
                // Order matters: the file is parsed into the data object, the spec then accepts
                // that data, and only afterwards is the snapshot rebuilt from the new values.
                fileConfig.load();
                SPEC.acceptConfig(configData);
                SPEC.afterReload();
                refreshSnapshotLocked();
                return true;
            } catch (RuntimeException exception) {
                // Rollback restores the spec values only. The snapshot is not rebuilt on this
                // path, so readers keep the previous snapshot and version.
                DISABLED_BIOMES.set(oldDisabled);
                FALLBACK_BIOME.set(oldFallback);
                FALLBACK_BIOMES.set(oldFallbacks);
                REPLACEMENT_BIOMES.set(oldReplacements);
                BiomeRemoverMod.LOGGER.error("Biome Remover config reload failed; retaining the previous valid configuration.", exception);
                return false;
            }
        }
    }

    /**
     * Each key is filtered entry by entry, so one bad entry is logged and dropped without
     * discarding the rest of its list.
     */
    private static void refreshSnapshotLocked() {
        Set<ResourceLocation> disabledBiomes = new LinkedHashSet<>();
        for (String rawId : DISABLED_BIOMES.get()) {
            ResourceLocation biomeId = ResourceLocation.m_135820_(rawId);
            // A null from the parser marks an unparsable id.
            if (biomeId != null) {
                disabledBiomes.add(biomeId);
            } else {
                BiomeRemoverMod.LOGGER.warn("Ignoring invalid biome id '{}' in config.", rawId);
            }
        }

        List<String> fallbackBiomes = new ArrayList<>();
        for (String rawId : configuredFallbackBiomes()) {
            // The sentinel is kept verbatim, and any other entry must parse as a resource
            // location. For example, ["default:all_enabled", "minecraft:plains"] is kept whole.
            if (!DEFAULT_ALL_ENABLED_FALLBACK.equals(rawId) && ResourceLocation.m_135820_(rawId) == null) {
                BiomeRemoverMod.LOGGER.warn("Ignoring invalid fallback biome id '{}' in config.", rawId);
                continue;
            }
            fallbackBiomes.add(rawId);
        }

        List<String> replacementBiomes = new ArrayList<>();
        for (String rawReplacement : REPLACEMENT_BIOMES.get()) {
            if (isValidReplacementEntry(rawReplacement)) {
                replacementBiomes.add(rawReplacement);
            } else {
                BiomeRemoverMod.LOGGER.warn("Ignoring invalid replacement biome entry '{}' in config.", rawReplacement);
            }
        }

        EffectiveConfig previous = EFFECTIVE_CONFIG.get();
        // The version always increases by one from the current snapshot, even when the content is
        // unchanged, so comparing versions only detects that a refresh happened.
        EffectiveConfig next = new EffectiveConfig(disabledBiomes, fallbackBiomes, replacementBiomes, previous.version() + 1L);
        EFFECTIVE_CONFIG.set(next);
        BiomeRemoverMod.LOGGER.info("Configured fallback biome entries: {}", next.fallbackBiomeEntries());
    }

    private static List<String> configuredFallbackBiomes() {
        ModConfig config = activeConfig;
        // Older config files only carry the single fallbackBiome key; it is carried into fallbackBiomes so a save keeps it.
        if (config != null && config.getConfigData() != null && !configFileContains(config, "fallbackBiomes")
                && config.getConfigData().contains("fallbackBiome")) {
            // This writes to the spec during a refresh, so the migrated value is persisted by the
            // next save.
            FALLBACK_BIOMES.set(List.of(FALLBACK_BIOME.get()));
        }
        // String::valueOf turns the wildcard-typed list into a plain List<String>.
        return FALLBACK_BIOMES.get().stream().map(String::valueOf).toList();
    }

    /**
     * Checks the raw file text rather than only the loaded data. After trimming, a line counts if
     * it begins with "key=" or "key =". If the file is missing or unreadable, it falls back to
     * asking the loaded config data.
     */
    private static boolean configFileContains(ModConfig config, String key) {
        try {
            if (Files.exists(config.getFullPath())) {
                return Files.readAllLines(config.getFullPath()).stream()
                        .map(String::trim)
                        .anyMatch(line -> line.startsWith(key + "=") || line.startsWith(key + " ="));
            }
        } catch (IOException exception) {
            return config.getConfigData().contains(key);
        }
        return config.getConfigData().contains(key);
    }

    private static boolean isValidBiomeId(Object value) {
        // Non-string values and strings the parser rejects both fail.
        return value instanceof String stringValue && ResourceLocation.m_135820_(stringValue) != null;
    }

    private static boolean isValidFallbackBiomeId(Object value) {
        return value instanceof String stringValue
                && (DEFAULT_ALL_ENABLED_FALLBACK.equals(stringValue) || ResourceLocation.m_135820_(stringValue) != null);
    }

    private static boolean isValidReplacementEntry(Object value) {
        if (value instanceof String stringValue) {
            // The limit of 2 splits only at the first "=". In "a:b=c:d=e" the right side becomes
            // "c:d=e", which must then parse as a single id. An entry without "=" yields one part
            // and fails.
            String[] parts = stringValue.split("=", 2);
            return parts.length == 2
                    && ResourceLocation.m_135820_(parts[0].trim()) != null
                    && ResourceLocation.m_135820_(parts[1].trim()) != null;
        }
        return false;
    }

    /**
     * Builds a new mutable list on every call, so callers may modify it.
     */
    public static List<String> exampleConfigValue() {
        List<String> example = new ArrayList<>();
        example.add("minecraft:desert");
        example.add("biomesoplenty:lavender_field");
        return example;
    }
}
