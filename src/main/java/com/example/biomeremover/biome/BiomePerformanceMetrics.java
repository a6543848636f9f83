/*
 * Optional process-wide counters for biome-filtering work, active only when the biomeremover.perf
 * system property is true at class initialization. Package code records events through static
 * methods that do nothing while disabled. snapshot copies the totals into an immutable record that
 * also derives two ratios.
 */
package com.example.biomeremover.biome;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.LongAdder;

public final class BiomePerformanceMetrics {
    /**
     * Read once when the class initializes, so changing the property afterwards has no effect.
     */
    private static final boolean ENABLED = Boolean.getBoolean("biomeremover.perf");

    /**
     * LongAdder keeps increments cheap when many threads record at once; the totals are only
     * summed in snapshot.
     */
    private static final LongAdder FILTERING_LOOKUPS = new LongAdder();
    private static final LongAdder DELEGATE_SAMPLES = new LongAdder();
    private static final LongAdder REPLACEMENT_CALLS = new LongAdder();
    private static final LongAdder NEARBY_SAMPLES = new LongAdder();
    private static final LongAdder DISABLED_LOOKUPS = new LongAdder();
    /**
     * Holds the largest per-lookup count seen so far, updated by a max accumulate so that a
     * concurrent smaller value cannot lower it.
     */
    private static final AtomicLong MAX_NEARBY_SAMPLES = new AtomicLong();

    private BiomePerformanceMetrics() {
    }

    public static boolean enabled() {
        return ENABLED;
    }

    public static void reset() {
        if (!ENABLED) {
            return;
        }
        FILTERING_LOOKUPS.reset();
        DELEGATE_SAMPLES.reset();
        REPLACEMENT_CALLS.reset();
        NEARBY_SAMPLES.reset();
        DISABLED_LOOKUPS.reset();
        MAX_NEARBY_SAMPLES.set(0L);
    }

    static void recordFilteringLookup() {
        if (ENABLED) {
            FILTERING_LOOKUPS.increment();
        }
    }

    static void recordDelegateSample() {
        if (ENABLED) {
            DELEGATE_SAMPLES.increment();
        }
    }

    static void recordReplacementCall() {
        if (ENABLED) {
            REPLACEMENT_CALLS.increment();
        }
    }

    static void recordNearbySample() {
        if (ENABLED) {
            NEARBY_SAMPLES.increment();
        }
    }

    static void recordDisabledLookup() {
        if (ENABLED) {
            DISABLED_LOOKUPS.increment();
        }
    }

    static void recordNearbySamplesForLookup(long count) {
        if (ENABLED) {
            MAX_NEARBY_SAMPLES.accumulateAndGet(count, Math::max);
        }
    }

    /**
     * Each counter is read separately, so under concurrent updates the values may come from
     * slightly different moments. While disabled, every value stays zero.
     */
    public static Snapshot snapshot() {
        return new Snapshot(
                FILTERING_LOOKUPS.sum(),
                DELEGATE_SAMPLES.sum(),
                REPLACEMENT_CALLS.sum(),
                NEARBY_SAMPLES.sum(),
                DISABLED_LOOKUPS.sum(),
                MAX_NEARBY_SAMPLES.get()
        );
    }

    public record Snapshot(
            long filteringLookups,
            long delegateSamples,
            long replacementCalls,
            long nearbySamples,
            long disabledLookups,
            long maxNearbySamplesPerLookup
    ) {
        /**
         * Counts delegate samples beyond one per filtering lookup, clamped at zero: 120 samples
         * over 100 lookups gives 20.
         */
        public long extraDelegateSamples() {
            return Math.max(0L, delegateSamples - filteringLookups);
        }

        /**
         * For example, 30 nearby samples over 12 disabled lookups gives 2.5, and zero disabled
         * lookups gives 0.0 instead of a division by zero.
         */
        public double averageNearbySamplesPerDisabledLookup() {
            return disabledLookups == 0L ? 0.0D : (double) nearbySamples / disabledLookups;
        }
    }
}
