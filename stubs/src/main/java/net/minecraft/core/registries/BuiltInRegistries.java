// Stand-in for Minecraft's BuiltInRegistries: the static registries that mods register into.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeSource;

public final class BuiltInRegistries {
    public static final MappedRegistry<Codec<? extends BiomeSource>> f_256737_ = new MappedRegistry<>(Registries.f_256826_);
    /**
     * Only the biome source codec registry is held here, whereas Minecraft's BuiltInRegistries
     * holds many, such as blocks and items.
     */
    private static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = Map.of(Registries.f_256826_, f_256737_);

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = (MappedRegistry<T>) REGISTRIES.get(key);
        if (registry == null) {
            throw new IllegalArgumentException("No built-in registry " + key);
        }
        return registry;
    }
}
