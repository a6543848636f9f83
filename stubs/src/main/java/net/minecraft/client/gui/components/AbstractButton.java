// Stand-in for Minecraft's AbstractButton: pressed by a click, or by Enter or Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    protected void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (active && visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            // No click sound plays before the press, unlike Minecraft.
            m_5691_();
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        // Flat filled rectangles replace Minecraft's textured button background.
        graphics.m_280509_(x, y, x + width, y + height, isHovered || m_93696_() ? 0xFFFFFFFF : 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, isHovered ? 0xFF8A8A8A : 0xFF6F6F6F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
