// Stand-in for Forge's ForgeConfigSpec: commented, validated values on a night-config config; a missing key
// or a value that fails its validator takes its default (in memory), and invalid list elements are dropped.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final List<ConfigValue<?>> values;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        this.values.forEach(value -> value.spec = this);
    }

    /**
     * Forge's spec also drops keys it does not define and saves a corrected file config to disk;
     * this stub does neither.
     */
    @Override
    public void acceptConfig(CommentedConfig data) {
        if (data != null) {
            for (ConfigValue<?> value : values) {
                Object raw = data.get(value.path);
                Object corrected = value.correct(raw);
                if (corrected != raw) {
                    LOGGER.warn("Incorrect key {} was corrected from {} to {}.", value.path, raw, corrected);
                    data.set(value.path, corrected);
                }
                data.setComment(value.path, value.comment);
            }
        }
        this.childConfig = data;
        afterReload();
    }

    public void save() {
        if (childConfig instanceof FileConfig fileConfig) {
            fileConfig.save();
        }
    }

    public void afterReload() {
        values.forEach(value -> value.cachedValue = null);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path, comment, defaultValue, validator, null));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, comment, defaultValue, value -> value instanceof List<?>, elementValidator));
        }

        private <T> ConfigValue<T> add(ConfigValue<T> value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Predicate<Object> elementValidator;
        private ForgeConfigSpec spec;
        private T cachedValue;

        ConfigValue(String path, String comment, T defaultValue, Predicate<Object> validator, Predicate<Object> elementValidator) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.elementValidator = elementValidator;
        }

        private Object correct(Object raw) {
            if (raw == null || !validator.test(raw)) {
                return defaultValue;
            }
            if (elementValidator != null && !((List<?>) raw).stream().allMatch(elementValidator)) {
                return new ArrayList<>(((List<?>) raw).stream().filter(elementValidator).toList());
            }
            return raw;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            if (cachedValue == null) {
                cachedValue = spec.childConfig == null ? defaultValue : (T) spec.childConfig.get(path);
            }
            return cachedValue;
        }

        public void set(T value) {
            spec.childConfig.set(path, value);
            cachedValue = value;
        }
    }
}
