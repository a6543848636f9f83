/*
 * Wraps another biome source and passes each sample through a BiomeDisableController built from
 * the current config snapshot. The constructor copies the delegate's biome list and builds a first
 * controller tagged with the config version. Every sample compares that version with a fresh
 * snapshot and rebuilds the controller when the config is newer. A null sample gets the
 * controller's fallback, and replacement is skipped when the controller needs none or has no valid
 * one.
 */
package com.example.biomeremover.biome;

import com.example.biomeremover.config.BiomeRemoverConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Wraps a delegate biome source and swaps disabled biomes for replacements. Nested filtering sources are
 * unwrapped so only the innermost delegate is sampled.
 */
public final class FilteringBiomeSource extends BiomeSource {
    public static final Codec<FilteringBiomeSource> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(BiomeSource.f_47888_.fieldOf("delegate").forGetter(FilteringBiomeSource::delegate))
            .apply(instance, FilteringBiomeSource::new));

    private final BiomeSource delegate;
    /**
     * Version and controller share one immutable record, so a reader never pairs a version with
     * another version's controller.
     */
    private final AtomicReference<ControllerState> controllerState;
    /**
     * Fixed at construction; later config changes rebuild the controller from this same list.
     */
    private final List<Holder<Biome>> sourceBiomes;

    public FilteringBiomeSource(BiomeSource delegate) {
        // Every instance built here already holds an unwrapped delegate, so one unwrap step is
        // enough to keep nesting from stacking.
        this.delegate = delegate instanceof FilteringBiomeSource filtering ? filtering.delegate() : delegate;
        this.sourceBiomes = List.copyOf(this.delegate.m_207840_());
        BiomeRemoverConfig.EffectiveConfig configuration = BiomeRemoverConfig.snapshot();
        this.controllerState = new AtomicReference<>(new ControllerState(
                configuration.version(), createController(configuration)));
    }

    public BiomeSource delegate() {
        return delegate;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return BiomeRemoverBiomeSources.FILTERING.get();
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        return sourceBiomes.stream();
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        BiomePerformanceMetrics.recordFilteringLookup();
        BiomeDisableController activeController = currentController();
        BiomePerformanceMetrics.recordDelegateSample();
        Holder<Biome> originalBiome = delegate.m_203407_(quartX, quartY, quartZ, sampler);
        if (originalBiome == null) {
            return activeController.resolveFallbackBiomeSafely();
        }
        if (!activeController.needsReplacement() || activeController.hasNoValidReplacement()) {
            return originalBiome;
        }
        BiomePerformanceMetrics.recordReplacementCall();
        Holder<Biome> replacementBiome = activeController.replacementFor(originalBiome, quartX, quartY, quartZ, null);
        // A null replacement keeps the delegate's biome.
        return replacementBiome != null ? replacementBiome : originalBiome;
    }

    private BiomeDisableController currentController() {
        return currentController(BiomeRemoverConfig.snapshot());
    }

    BiomeDisableController currentController(BiomeRemoverConfig.EffectiveConfig configuration) {
        ControllerState current = controllerState.get();
        // A snapshot version not above the cached one reuses the cached controller.
        if (current.version() >= configuration.version()) return current.controller();
        return refreshController(configuration, current);
    }

    // Installs a controller for the newer config version unless another thread already did.
    private BiomeDisableController refreshController(
            BiomeRemoverConfig.EffectiveConfig configuration, ControllerState current) {
        // Built before the loop, so a thread that loses the race throws its own controller away.
        ControllerState updated = new ControllerState(configuration.version(), createController(configuration));
        // Retries while the installed version is still older. With 3 cached and 5 requested, if
        // another thread installs 4, the next pass installs 5; had it installed 6, that controller
        // is returned.
        while (current.version() < configuration.version()) {
            if (controllerState.compareAndSet(current, updated)) return updated.controller();
            current = controllerState.get();
        }
        return current.controller();
    }

    private BiomeDisableController createController(BiomeRemoverConfig.EffectiveConfig configuration) {
        return new BiomeDisableController(sourceBiomes, configuration);
    }

    private record ControllerState(long version, BiomeDisableController controller) {}
}
