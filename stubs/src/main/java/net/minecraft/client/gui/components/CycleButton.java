// Stand-in for Minecraft's CycleButton: a button that steps through values, shown as "Caption: value".
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private int index;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
            Function<T, Component> valueStringifier, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.m_237110_("options.generic_value", name, valueStringifier.apply(values.get(index))));
        this.name = name;
        this.values = values;
        this.index = index;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    @Override
    public void m_5691_() {
        // Always steps forward and wraps to the first value; the game steps backward instead while
        // Shift is held.
        index = (index + 1) % values.size();
        T value = m_168883_();
        m_93666_(Component.m_237110_("options.generic_value", name, valueStringifier.apply(value)));
        onValueChange.onValueChange(this, value);
    }

    public T m_168883_() {
        return values.get(index);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            return m_232502_(List.of(values));
        }

        public Builder<T> m_232502_(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> m_168948_(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            int index = Math.max(0, values.indexOf(initialValue));
            return new CycleButton<>(x, y, width, height, message, values, index, valueStringifier, onValueChange);
        }
    }
}
