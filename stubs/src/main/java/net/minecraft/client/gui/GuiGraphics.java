// Stand-in for Minecraft's GuiGraphics: paints fills, lines and text into an image, with a scissor clip.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setFont(TEXT_FONT);
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    public void m_280656_(int minX, int maxX, int y, int color) {
        m_280509_(Math.min(minX, maxX), y, Math.max(minX, maxX) + 1, y + 1, color);
    }

    public void m_280315_(int x, int minY, int maxY, int color) {
        m_280509_(x, Math.min(minY, maxY) + 1, x + 1, Math.max(minY, maxY), color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        // Each character sits in a fixed 6-pixel cell with no drop shadow, whereas the game uses
        // glyph widths and shadows this call.
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * 6, y + 8);
        }
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        // Replaces any earlier clip, and m_280618_ drops it entirely; the game nests clips on a
        // stack.
        graphics.setClip(minX, minY, maxX - minX, maxY - minY);
    }

    public void m_280618_() {
        graphics.setClip(null);
    }
}
