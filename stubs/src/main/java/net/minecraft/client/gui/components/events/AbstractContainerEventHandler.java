// Stand-in for Minecraft's AbstractContainerEventHandler: keeps the focused child.
package net.minecraft.client.gui.components.events;

import javax.annotation.Nullable;

public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    @Nullable
    private GuiEventListener focused;
    private boolean dragging;

    @Override
    @Nullable
    public GuiEventListener m_7222_() {
        return focused;
    }

    @Override
    public void m_7522_(@Nullable GuiEventListener listener) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        if (listener != null) {
            listener.m_93692_(true);
        }
        focused = listener;
    }

    @Override
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }
}
