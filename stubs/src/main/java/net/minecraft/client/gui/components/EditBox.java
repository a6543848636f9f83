// Stand-in for Minecraft's EditBox: a one-line text field with a hint and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() {
        return value;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public void m_94205_(int color) {
        this.textColorUneditable = color;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_93696_() || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        // Text always goes at the end, with no cursor or selection, whereas the game's field
        // inserts at the cursor.
        m_94144_(value + codePoint);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only GLFW's Backspace key, code 259, is handled, always removing the last character; the
        // game also handles cursor keys, Delete and shortcuts.
        if (!m_93696_() || keyCode != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            m_94144_(value.substring(0, value.length() - 1));
        }
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (height - 8) / 2 : y;
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280430_(font, hint, textX, textY, 0x707070);
        } else {
            int end = graphics.m_280488_(font, font.m_92834_(value, width - 8), textX, textY, textColor);
            if (m_93696_()) {
                graphics.m_280488_(font, "_", end, textY, textColor);
            }
        }
    }
}
