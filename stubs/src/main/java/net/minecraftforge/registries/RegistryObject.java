// Stand-in for Forge's RegistryObject: a registered entry, looked up in its registry when asked for.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Supplier<T> lookup;

    RegistryObject(Supplier<T> lookup) {
        this.lookup = lookup;
    }

    @Override
    public T get() {
        return lookup.get();
    }
}
