// Stand-in for Minecraft's AbstractSelectionList: a scrolling list of rows, clipped to its bounds.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    protected final Minecraft f_93386_;
    protected final int f_93387_;
    private final List<E> children = new ArrayList<>();
    protected int f_93388_;
    protected int f_93389_;
    protected int f_93390_;
    protected int f_93391_;
    protected int f_93392_;
    protected int f_93393_;
    private double scrollAmount;
    private boolean renderBackground = true;
    private boolean renderTopAndBottom = true;
    private boolean renderSelection = true;
    @Nullable
    private E selected;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    public int getRight() {
        return f_93392_;
    }

    public void m_93507_(int x0) {
        this.f_93393_ = x0;
        this.f_93392_ = x0 + f_93388_;
    }

    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    public void m_93496_(boolean renderTopAndBottom) {
        this.renderTopAndBottom = renderTopAndBottom;
    }

    public void m_93471_(boolean renderSelection) {
        this.renderSelection = renderSelection;
    }

    protected void m_5988_(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
        entries.forEach(entry -> entry.list = this);
    }

    @Override
    public List<E> m_6702_() {
        return children;
    }

    public void m_6987_(@Nullable E selected) {
        this.selected = selected;
    }

    @Nullable
    public E m_93511_() {
        return selected;
    }

    protected int m_5773_() {
        return children.size();
    }

    public double m_93517_() {
        return scrollAmount;
    }

    public int m_93518_() {
        return Math.max(0, m_5773_() * f_93387_ - (f_93391_ - f_93390_ - 4));
    }

    public void m_93410_(double scroll) {
        this.scrollAmount = Math.max(0.0D, Math.min(scroll, m_93518_()));
    }

    protected int m_5747_() {
        return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    protected int m_7610_(int index) {
        return f_93390_ + 4 - (int) scrollAmount + index * f_93387_;
    }

    @Nullable
    protected final E m_93412_(double mouseX, double mouseY) {
        int half = m_5759_() / 2;
        int center = f_93393_ + f_93388_ / 2;
        int offset = (int) Math.floor(mouseY - f_93390_) + (int) scrollAmount - 4;
        int index = offset / f_93387_;
        return mouseX < m_5756_() && mouseX >= center - half && mouseX <= center + half && index >= 0 && offset >= 0
                && index < m_5773_() ? children.get(index) : null;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike the game's list, this ignores scroll-bar dragging and returns false for a click
        // on empty space.
        if (!m_5953_(mouseX, mouseY)) {
            return false;
        }
        E entry = m_93412_(mouseX, mouseY);
        if (entry != null && entry.m_6375_(mouseX, mouseY, button)) {
            m_7522_(entry);
            m_7897_(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * f_93387_ / 2.0D);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (renderBackground) {
            // A flat dark fill replaces the game's textured background.
            graphics.m_280509_(f_93393_, f_93390_, f_93392_, f_93391_, 0xFF202020);
        }
        E hovered = m_5953_(mouseX, mouseY) ? m_93412_(mouseX, mouseY) : null;
        graphics.m_280588_(f_93393_, f_93390_, f_93392_, f_93391_);
        for (int index = 0; index < m_5773_(); index++) {
            int top = m_7610_(index);
            if (top + f_93387_ >= f_93390_ && top <= f_93391_) {
                E entry = children.get(index);
                if (renderSelection && entry == selected) {
                    // A solid grey fill marks the selection where the game draws an outlined box.
                    graphics.m_280509_(m_5747_() - 2, top - 2, m_5747_() + m_5759_() - 2, top + f_93387_ - 2, 0xFF808080);
                }
                entry.m_6311_(graphics, index, top, m_5747_(), m_5759_() - 4, f_93387_ - 4, mouseX, mouseY, entry == hovered, partialTick);
            }
        }
        graphics.m_280618_();
        if (renderTopAndBottom) {
            // One black line at each edge replaces the game's textured strips.
            graphics.m_280656_(f_93393_, f_93392_ - 1, f_93390_, 0xFF000000);
            graphics.m_280656_(f_93393_, f_93392_ - 1, f_93391_, 0xFF000000);
        }
        if (m_93518_() > 0) {
            // Only the 32-pixel minimum applies; the game also caps the bar at the list height
            // less 8.
            int barHeight = Math.max(32, (f_93391_ - f_93390_) * (f_93391_ - f_93390_) / (m_5773_() * f_93387_));
            int barTop = f_93390_ + (int) (scrollAmount * (f_93391_ - f_93390_ - barHeight) / m_93518_());
            graphics.m_280509_(m_5756_(), f_93390_, m_5756_() + 6, f_93391_, 0xFF000000);
            graphics.m_280509_(m_5756_(), barTop, m_5756_() + 6, barTop + barHeight, 0xFF808080);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            return list.m_93412_(mouseX, mouseY) == this;
        }

        @Override
        public void m_93692_(boolean focused) {
        }

        @Override
        public boolean m_93696_() {
            return list.m_7222_() == this;
        }
    }
}
