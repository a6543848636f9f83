// Stand-in for Minecraft's Registry: ids, keys and holders of one kind of value.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    Set<ResourceLocation> m_6566_();

    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    boolean m_7804_(ResourceLocation id);

    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
