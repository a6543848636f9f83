// Stand-in for Minecraft's RegistryAccess: the registries of a running server.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    record ImmutableRegistryAccess(Map<ResourceKey<?>, MappedRegistry<?>> registries) implements RegistryAccess {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<E> registry = (Registry<E>) registries.get(key);
            if (registry == null) {
                throw new IllegalStateException("Missing registry: " + key);
            }
            return registry;
        }
    }
}
