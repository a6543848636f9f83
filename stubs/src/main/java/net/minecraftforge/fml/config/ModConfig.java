// Stand-in for Forge's ModConfig: a mod's config spec bound to its TOML file.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

public class ModConfig {
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    private CommentedFileConfig configData;

    /**
     * No mod container here; Forge's constructor also takes the owning ModContainer.
     */
    public ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    public void setConfigData(CommentedFileConfig configData) {
        this.configData = configData;
        spec.acceptConfig(configData);
    }

    public Path getFullPath() {
        return configData.getNioPath();
    }

    public void save() {
        configData.save();
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
