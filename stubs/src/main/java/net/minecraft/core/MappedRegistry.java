// Stand-in for Minecraft's MappedRegistry: a registry kept in insertion order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Any entry is accepted, as this registry is never frozen; Minecraft's MappedRegistry throws
     * an IllegalStateException when a registry is written after it is frozen.
     */
    public Holder.Reference<T> m_255290_(ResourceKey<T> entryKey, T value, Set<TagKey<T>> tags) {
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value, tags);
        byId.put(entryKey.m_135782_(), holder);
        byKey.put(entryKey, value);
        return holder;
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return byId.keySet();
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        return byKey.entrySet();
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.m_135782_()));
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        return m_203636_(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
    }

    public Set<Holder.Reference<T>> m_203611_(TagKey<T> tag) {
        return byId.values().stream().filter(holder -> holder.m_203656_(tag)).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
