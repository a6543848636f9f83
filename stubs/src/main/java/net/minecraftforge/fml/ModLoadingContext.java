// Stand-in for Forge's ModLoadingContext: the mod being constructed, its bus and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One shared instance, whereas Forge's ModLoadingContext.get() gives a per-thread context.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    final List<ModConfig> configs = new ArrayList<>();
    IEventBus modEventBus;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getActiveModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
