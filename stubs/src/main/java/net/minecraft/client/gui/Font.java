// Stand-in for Minecraft's Font: a fixed 6-pixel advance and a 9-pixel line.
package net.minecraft.client.gui;

public class Font {
    public final int f_92714_ = 9;

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / 6)));
    }
}
