// Stand-in for Forge's DeferredRegister: entries that go into a built-in registry once registered on a bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final MappedRegistry<T> registry;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<ResourceKey<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registry = BuiltInRegistries.registry(registryKey);
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        ResourceKey<T> key = ResourceKey.m_135785_(registryKey, new ResourceLocation(modid, name));
        entries.put(key, supplier);
        return new RegistryObject<>(() -> (I) registry.m_246971_(key).m_203334_());
    }

    public void register(IEventBus bus) {
        // Entries go into the registry as soon as this is called and the bus is unused, whereas
        // Forge adds them later when the bus fires its registry event.
        entries.forEach((key, supplier) -> registry.m_255290_(key, supplier.get(), Set.of()));
    }
}
