// Stand-in for Forge's mod loader: finds each classpath root with META-INF/mods.toml, constructs its @Mod
// class on its own bus, registers its @Mod.EventBusSubscriber classes, then opens and watches the configs.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static ModLoader instance;
    private final List<Class<?>> modClasses = new ArrayList<>();
    private final Map<ModConfig, IEventBus> configBuses = new HashMap<>();
    private final Map<ModConfig, Long> configTimes = new HashMap<>();

    private ModLoader() {
    }

    public static synchronized ModLoader load(Path gameDir) {
        if (instance == null) {
            instance = new ModLoader();
            instance.loadMods(gameDir);
        }
        return instance;
    }

    public List<Class<?>> modClasses() {
        return Collections.unmodifiableList(modClasses);
    }

    private void loadMods(Path gameDir) {
        Language.load("minecraft");
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                loadMod(Path.of(url.toURI()).getParent().getParent(), gameDir);
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not scan the classpath for mods", exception);
        }
    }

    private void loadMod(Path root, Path gameDir) {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
        ModLoadingContext context = ModLoadingContext.get();
        for (Class<?> modClass : classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).toList()) {
            IEventBus modBus = new EventBus();
            context.modEventBus = modBus;
            Language.load(modClass.getAnnotation(Mod.class).value());
            try {
                modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Failed to construct mod " + modClass.getName(), exception);
            }
            for (Class<?> subscriber : classes) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (annotation != null) {
                    (annotation.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : modBus).register(subscriber);
                }
            }
            for (ModConfig config : context.configs) {
                // Every config type is opened under the config folder at mod load, while Forge
                // puts server configs in the world's serverconfig folder and loads them when a
                // server starts.
                openConfig(config, gameDir.resolve("config").resolve(config.getFileName()), modBus);
            }
            context.configs.clear();
            modClasses.addAll(classes);
        }
    }

    private void openConfig(ModConfig config, Path file, IEventBus modBus) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        boolean created = !Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        data.load();
        config.setConfigData(data);
        if (created) {
            config.save();
        }
        configBuses.put(config, modBus);
        configTimes.put(config, lastModified(file));
        modBus.post(new ModConfigEvent.Loading(config));
    }

    /**
     * Changes are seen only when this is called and a file's modification time differs, whereas
     * Forge watches config files and reloads them on its own.
     */
    public void reloadChangedConfigs() {
        configBuses.forEach((config, modBus) -> {
            long time = lastModified(config.getFullPath());
            if (time != configTimes.get(config)) {
                configTimes.put(config, time);
                try {
                    ((CommentedFileConfig) config.getConfigData()).load();
                } catch (RuntimeException exception) {
                    LOGGER.error("Failed to reload config {}", config.getFileName(), exception);
                    return;
                }
                config.getSpec().acceptConfig(config.getConfigData());
                modBus.post(new ModConfigEvent.Reloading(config));
            }
        });
    }

    private static long lastModified(Path file) {
        try {
            return Files.getLastModifiedTime(file).toMillis();
        } catch (IOException exception) {
            return -1L;
        }
    }
}
