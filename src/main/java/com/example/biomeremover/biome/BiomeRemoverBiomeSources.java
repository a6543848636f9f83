/*
 * Registers FilteringBiomeSource's codec under the name "filtering" in the mod's deferred register
 * of biome source codecs, so the source can hand it back as its own codec.
 */
package com.example.biomeremover.biome;

import com.example.biomeremover.BiomeRemoverMod;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class BiomeRemoverBiomeSources {
    public static final DeferredRegister<Codec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(Registries.f_256826_, BiomeRemoverMod.MOD_ID);

    /**
     * Read through get() by FilteringBiomeSource when it reports its codec.
     */
    public static final RegistryObject<Codec<? extends BiomeSource>> FILTERING =
            BIOME_SOURCES.register("filtering", () -> FilteringBiomeSource.CODEC);

    private BiomeRemoverBiomeSources() {
    }
}
