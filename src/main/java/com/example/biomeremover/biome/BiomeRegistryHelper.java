/*
 * Builds a sorted, display-ready list of every biome in a registry, each tagged with the
 * dimensions it appears in. Dimension names come first from the biome sources of the given server
 * levels and then from the level-stem registry. FilteringBiomeSource is unwrapped along the way. A
 * biome found in neither falls back to names inferred from three biome tags, or "Unassigned". Name
 * helpers turn resource-location paths into title-cased words.
 */
package com.example.biomeremover.biome;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.LevelStem;

public final class BiomeRegistryHelper {
    private static final String DIMENSION_UNASSIGNED = "Unassigned";

    private BiomeRegistryHelper() {
    }

    /**
     * Passes no RegistryAccess and no levels, so every dimension string comes from tag inference.
     */
    public static List<BiomeEntry> collectBiomes(Registry<Biome> biomeRegistry) {
        return collectBiomes(biomeRegistry, null);
    }

    /**
     * Uses the level-stem registry alone, with no loaded levels.
     */
    public static List<BiomeEntry> collectBiomes(Registry<Biome> biomeRegistry, RegistryAccess registryAccess) {
        return collectBiomes(biomeRegistry, registryAccess, List.of());
    }

    public static List<BiomeEntry> collectBiomes(
            Registry<Biome> biomeRegistry,
            RegistryAccess registryAccess,
            Iterable<ServerLevel> levels
    ) {
        List<BiomeEntry> biomes = new ArrayList<>();
        Map<ResourceLocation, String> dimensionMap = collectBiomeDimensions(registryAccess, levels);

        for (ResourceLocation biomeId : biomeRegistry.m_6566_()) {
            // The collected dimension names win when present; otherwise the tag-based guess is
            // used.
            String dimensions = dimensionMap.getOrDefault(biomeId, inferDimensionTags(biomeRegistry, biomeId));
            biomes.add(new BiomeEntry(biomeId, prettifyBiomeName(biomeId), biomeId.m_135827_(), dimensions));
        }

        // Sorts by namespace, then display name, then the full id string as a tie-break for paths
        // that prettify alike, such as "a_b" and "a__b", which both become "A B".
        biomes.sort(
                Comparator.comparing(BiomeEntry::namespace)
                        .thenComparing(BiomeEntry::displayName)
                        .thenComparing(entry -> entry.id().toString())
        );
        return biomes;
    }

    public static Registry<Biome> biomeRegistry(Level level) {
        return level.m_9598_().m_175515_(Registries.f_256952_);
    }

    /**
     * Underscores become spaces, and each non-empty word gets an upper-case first letter with the
     * rest left unchanged. So "dark_forest" becomes "Dark Forest", and runs of underscores
     * collapse to one space. Only the path is used, so the namespace is dropped.
     */
    public static String prettifyBiomeName(ResourceLocation biomeId) {
        String path = biomeId.m_135815_().replace('_', ' ');
        String[] words = path.split(" ");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                builder.append(word.substring(1));
            }
        }
        return builder.toString();
    }

    public static String prettifyDimensionName(ResourceLocation dimensionId) {
        // The three LevelStem keys get fixed names. Any other dimension is prettified like a
        // biome, so "mymod:deep_caves" becomes "Deep Caves".
        if (dimensionId.equals(LevelStem.f_63971_.m_135782_())) {
            return "Overworld";
        }
        if (dimensionId.equals(LevelStem.f_63972_.m_135782_())) {
            return "Nether";
        }
        if (dimensionId.equals(LevelStem.f_63973_.m_135782_())) {
            return "End";
        }
        return prettifyBiomeName(dimensionId);
    }

    private static Map<ResourceLocation, String> collectBiomeDimensions(
            RegistryAccess registryAccess,
            Iterable<ServerLevel> levels
    ) {
        // LinkedHashSet keeps each dimension name once per biome, in first-seen order. A biome
        // found both in a loaded overworld level and in the overworld stem therefore shows
        // "Overworld" once, and names from loaded levels come first.
        Map<ResourceLocation, Set<String>> dimensionsByBiome = new LinkedHashMap<>();

        for (ServerLevel level : levels) {
            String dimensionName = prettifyDimensionName(level.m_46472_().m_135782_());
            addBiomeSourceDimensions(dimensionsByBiome, dimensionName, level.m_7726_().m_8481_().m_62218_());
        }

        if (registryAccess != null) {
            Registry<LevelStem> levelStemRegistry = registryAccess.m_175515_(Registries.f_256862_);
            levelStemRegistry.m_6579_().forEach(entry -> {
                String dimensionName = prettifyDimensionName(entry.getKey().m_135782_());
                addBiomeSourceDimensions(dimensionsByBiome, dimensionName, entry.getValue().f_63976_().m_62218_());
            });
        }

        // Joins each biome's names with ", ", giving for example "Overworld, Nether".
        Map<ResourceLocation, String> flattened = new LinkedHashMap<>();
        dimensionsByBiome.forEach((biomeId, dimensions) ->
                flattened.put(biomeId, dimensions.stream().collect(Collectors.joining(", ")))
        );
        return flattened;
    }

    private static void addBiomeSourceDimensions(
            Map<ResourceLocation, Set<String>> dimensionsByBiome,
            String dimensionName,
            BiomeSource biomeSource
    ) {
        // The wrapper is bypassed so that the delegate's biome list is read rather than the
        // wrapper's.
        BiomeSource source = biomeSource instanceof FilteringBiomeSource filteringBiomeSource
                ? filteringBiomeSource.delegate()
                : biomeSource;

        // Holders without a resource key are skipped.
        source.m_207840_().forEach(holder ->
                holder.m_203543_().ifPresent(key ->
                        dimensionsByBiome.computeIfAbsent(key.m_135782_(), ignored -> new LinkedHashSet<>())
                                .add(dimensionName)
                )
        );
    }

    /**
     * Returns "Unassigned" when the id has no holder in the registry or carries none of the three
     * tags. Otherwise it lists the matching labels in fixed order, so a biome with the first and
     * third tags gives "Overworld, End".
     */
    private static String inferDimensionTags(Registry<Biome> biomeRegistry, ResourceLocation biomeId) {
        ResourceKey<Biome> biomeKey = ResourceKey.m_135785_(Registries.f_256952_, biomeId);
        Holder.Reference<Biome> holder = biomeRegistry.m_203636_(biomeKey).orElse(null);
        if (holder == null) {
            return DIMENSION_UNASSIGNED;
        }

        List<String> dimensions = new ArrayList<>(3);
        if (holder.m_203656_(BiomeTags.f_215817_)) {
            dimensions.add("Overworld");
        }
        if (holder.m_203656_(BiomeTags.f_207612_)) {
            dimensions.add("Nether");
        }
        if (holder.m_203656_(BiomeTags.f_215818_)) {
            dimensions.add("End");
        }

        return dimensions.isEmpty() ? DIMENSION_UNASSIGNED : String.join(", ", dimensions);
    }

    /**
     * One row of the result: the id, its prettified name, its namespace (the first sort key) and
     * the comma-joined dimension names.
     */
    public record BiomeEntry(ResourceLocation id, String displayName, String namespace, String dimensions) {
    }
}
