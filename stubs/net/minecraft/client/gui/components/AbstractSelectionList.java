/* Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSelectionList: a scrolling column of entries of one height, drawn only where they show. */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight + 4 - (height - 4));
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(getMaxScroll(), amount));
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int left = getX() + width / 2 - getRowWidth() / 2;
        int offset = (int) Math.floor(mouseY - getY()) + (int) scrollAmount - 4;
        int index = offset / itemHeight;
        return mouseX >= left && mouseX <= left + getRowWidth() && offset >= 0 && index < children.size()
                && mouseY >= getY() && mouseY < getBottom() ? children.get(index) : null;
    }

    /**
     * No scrollbar, background or selection outline is drawn here, while Minecraft's list draws a
     * scrollbar whenever there is anything to scroll.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.enableScissor(getX(), getY(), getX() + width, getBottom());
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= getBottom()) {
                children.get(i).render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4, mouseX, mouseY,
                        children.get(i) == hovered, partialTick);
            }
        }
        graphics.disableScissor();
    }

    /**
     * A click only reaches the entry under the cursor; unlike Minecraft's list, it never selects
     * or focuses that entry and never grabs the scrollbar.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        E entry = getEntryAtPosition(mouseX, mouseY);
        return entry != null && entry.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
