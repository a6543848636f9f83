// Stand-in for Minecraft's Holder: a registry value with its key and tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    Optional<ResourceKey<T>> m_203543_();

    boolean m_203633_();

    T m_203334_();

    Stream<TagKey<T>> m_203616_();

    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags;

        /**
         * Tags are fixed at construction here, while Minecraft binds a reference's value and tags
         * after creating it and rebinds them on reload.
         */
        public Reference(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
            this.key = key;
            this.value = value;
            this.tags = Set.copyOf(tags);
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public boolean m_203633_() {
            return value != null;
        }

        @Override
        public T m_203334_() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            }
            return value;
        }

        @Override
        public Stream<TagKey<T>> m_203616_() {
            return tags.stream();
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }
}
