// Stand-in for Minecraft's MutableComponent: resolves its translation key and %s arguments when read.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.format throws on a malformed or non-%s pattern, where Minecraft shows the
        // translation unformatted.
        return String.format(Language.m_118919_(text), values);
    }

    @Override
    public String toString() {
        return getString();
    }
}
