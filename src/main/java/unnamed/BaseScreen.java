/*
 * A container: paints its visible children in its content area, shifted up by scrollY, and passes
 * keys to the child on the focus path. Arrow keys (type 0: -1 up, -2 down, -3 left, -4 right) move
 * the focus by one row or column among the focusable children, in index order with columns per
 * row, wrapping when cyclic. A scrollable container scrolls so that the child on the focus path is
 * in view, follows pointer drags and shows a scroll bar while it scrolls. layoutItems places the
 * children in rows of columns cells. activeChild is the focused item inside the container, kept
 * when the focus leaves so that it returns there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseScreen extends ScreenBase {
    public ScreenBase[] items = new ScreenBase[0];
    /**
     * The focused item somewhere inside this container, or the one to focus when it gets the focus
     * again; MenuScreen.setFocus sets it in every container above the new focus.
     */
    public ScreenBase activeChild;
    public int scrollX;
    public int scrollY;
    /**
     * update moves scrollY toward it.
     */
    public int targetScrollY;
    public boolean scrollable;
    /**
     * Focus movement wraps from the last child to the first and back.
     */
    public boolean cyclic;
    /**
     * Children are clipped to the area inside padding and border.
     */
    public boolean clipChildren;
    /**
     * Cells per row for layoutItems and for focus movement; 1 is a vertical list.
     */
    public int columns = 1;
    /**
     * Space between children in layoutItems.
     */
    public int spacing;
    /**
     * Space between grid columns (ThumbnailGridView).
     */
    public int gap;
    /**
     * Layout runs again at the next update or paint.
     */
    public boolean dirty;
    public int thumbY;
    public int thumbHeight;
    private int lastPointerY;

    public BaseScreen() {
        focusable = true;
    }

    public BaseScreen(int x, int y, int width, int height) {
        this();
        setBounds(x, y, width, height);
    }

    public BaseScreen(int columns) {
        this();
        this.columns = columns;
    }

    public final void add(ScreenBase child) {
        add(child, false);
    }

    /**
     * Appends the child; with focus set it also takes the focus.
     */
    public void add(ScreenBase child, boolean focus) {
        ScreenBase[] grown = new ScreenBase[items.length + 1];
        System.arraycopy(items, 0, grown, 0, items.length);
        grown[items.length] = child;
        items = grown;
        child.parent = this;
        measure();
        if (focus) {
            child.requestFocus();
        }
    }

    public void remove(ScreenBase child) {
        int index = indexOf(child);
        if (index < 0) {
            return;
        }
        ScreenBase[] shrunk = new ScreenBase[items.length - 1];
        System.arraycopy(items, 0, shrunk, 0, index);
        System.arraycopy(items, index + 1, shrunk, index, shrunk.length - index);
        items = shrunk;
        // Containers that remember a focus inside the removed child forget it.
        for (BaseScreen p = this; p != null; p = p.parent) {
            if (isInside(p.activeChild, child)) {
                p.activeChild = null;
            }
        }
        child.parent = null;
        measure();
    }

    public void clear() {
        while (items.length > 0) {
            remove(items[items.length - 1]);
        }
        activeChild = null;
        scrollY = targetScrollY = 0;
    }

    /**
     * Hides every child and forgets the focus inside.
     */
    public final void hideChildren() {
        for (int i = 0; i < items.length; i++) {
            items[i].visible = false;
        }
        activeChild = null;
    }

    public final boolean hasChild(ScreenBase child) {
        return child != null && child.parent == this;
    }

    /**
     * Null when index is out of range.
     */
    public final ScreenBase getChild(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        return items[index];
    }

    public final int getCount() {
        return items.length;
    }

    private int indexOf(ScreenBase child) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == child) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isInside(ScreenBase item, ScreenBase ancestor) {
        for (ScreenBase s = item; s != null; s = s.parent) {
            if (s == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * The direct child that holds activeChild, or null.
     */
    private ScreenBase pathChild() {
        ScreenBase s = activeChild;
        while (s != null && s.parent != this) {
            s = s.parent;
        }
        return s;
    }

    /**
     * With deep set, the focused item however deep; otherwise the direct child holding it. This
     * container itself when nothing inside has the focus.
     */
    public ScreenBase getActiveChild(boolean deep) {
        ScreenBase child = deep ? activeChild : pathChild();
        return child == null ? this : child;
    }

    /**
     * Index of the child holding the focus, or -1; always -1 while this container is hidden.
     */
    public final int getFocusIndex() {
        return visible ? indexOf(pathChild()) : -1;
    }

    /**
     * The child to focus when this container gets the focus: the one focused last, else the first
     * focusable one marked initialFocus, else the first focusable one, else this container.
     */
    public ScreenBase getDefaultChild() {
        ScreenBase child = pathChild();
        if (child != null && child.canFocus()) {
            return child;
        }
        child = this;
        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i].canFocus() && (items[i].initialFocus || !child.initialFocus)) {
                child = items[i];
            }
        }
        return child;
    }

    public final void selectChild(ScreenBase child) {
        child.requestFocus();
    }

    /**
     * A container that gets the focus hands it on to its default child.
     */
    public void activate() {
        super.activate();
        ScreenBase child = getDefaultChild();
        if (child != this) {
            child.requestFocus();
        }
    }

    /**
     * Called by MenuScreen.setFocus with the child on the path to the new focus; scrolls it into
     * view.
     */
    public void enterFocus(ScreenBase child) {
        if (scrollable) {
            showRegion(child.targetX, child.targetY, child.width, child.height);
        }
    }

    /**
     * Scrolls so that the rows from y to y + height of the content are in view.
     */
    public final void showRegion(int x, int y, int width, int height) {
        int view = this.height - ((border + padding) << 1);
        if (y < targetScrollY) {
            targetScrollY = y;
        } else if (y + height > targetScrollY + view) {
            targetScrollY = y + height - view;
        }
        clampScroll();
    }

    private void clampScroll() {
        int max = preferredSize.height - (height - ((border + padding) << 1));
        if (targetScrollY > max) {
            targetScrollY = max;
        }
        if (targetScrollY < 0) {
            targetScrollY = 0;
        }
    }

    /**
     * Moves the focus by dx columns and dy rows from the focused child, or from before the first
     * (after the last) child when fromStart is set, to the next focusable child on the way.
     * Returns false when there is none. Children placed freely (columns 0, the world's icon menu)
     * take every arrow as one step.
     */
    public boolean moveFocus(boolean fromStart, int dx, int dy) {
        int n = items.length;
        int cols = columns < 1 ? 1 : columns;
        if (n == 0 || (dx != 0 && columns == 1)) {
            return false;
        }
        int step = dy * cols + dx;
        int i = fromStart ? -1 : getFocusIndex();
        if (i < 0) {
            i = step > 0 ? -1 : n;
        }
        for (int k = 0; k < n; k++) {
            i += step;
            if (i < 0 || i >= n) {
                // Rows of a grid do not wrap.
                if (!cyclic || (dy != 0 && cols > 1)) {
                    return false;
                }
                i = step > 0 ? 0 : n - 1;
            }
            if (items[i].canFocus()) {
                items[i].requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * The child holding the focus gets the key first; a press of an arrow key it does not use
     * moves the focus.
     */
    public boolean handleKey(int type, int keyCode) {
        ScreenBase child = getActiveChild(false);
        if (child != this && child.handleKey(type, keyCode)) {
            return true;
        }
        if (type != 0) {
            return false;
        }
        switch (keyCode) {
            case -1:
                return moveFocus(false, 0, -1);
            case -2:
                return moveFocus(false, 0, 1);
            case -3:
                return moveFocus(false, -1, 0);
            case -4:
                return moveFocus(false, 1, 0);
            default:
                return false;
        }
    }

    /**
     * The point is in the parent's coordinates. The topmost child hit gets it; a nested container
     * hit outside its children takes it itself.
     */
    public boolean pointerPressed(int px, int py) {
        if (!visible || !contains(px, py)) {
            return false;
        }
        lastPointerY = py;
        int inset = border + padding;
        int lx = px - x - inset + scrollX;
        int ly = py - y - inset + scrollY;
        for (int i = items.length - 1; i >= 0; i--) {
            ScreenBase child = items[i];
            if (child.visible && child.contains(lx, ly) && child.pointerPressed(lx, ly)) {
                return true;
            }
        }
        return parent != null && super.pointerPressed(px, py);
    }

    public void pointerDragged(int px, int py) {
        if (!scrollable) {
            super.pointerDragged(px, py);
            return;
        }
        targetScrollY += lastPointerY - py;
        lastPointerY = py;
        clampScroll();
        scrollY = targetScrollY;
    }

    /**
     * Places the visible children in rows of columns cells, spacing apart; a single column keeps
     * each child's x. With columns 0 the children keep their places and only the content size is
     * measured. A container without a size takes the size of its content.
     */
    public void layout() {
        dirty = false;
        if (columns > 0) {
            int cx = 0;
            int cy = 0;
            int rowHeight = 0;
            int column = 0;
            for (int i = 0; i < items.length; i++) {
                ScreenBase child = items[i];
                if (!child.visible) {
                    continue;
                }
                if (column == columns) {
                    column = 0;
                    cx = 0;
                    cy += rowHeight + spacing;
                    rowHeight = 0;
                }
                child.setPosition(columns == 1 ? child.targetX : cx, cy);
                cx += child.width + spacing;
                rowHeight = Math.max(rowHeight, child.height);
                column++;
            }
        }
        if (items.length > 0) {
            measure();
        }
        int inset = (border + padding) << 1;
        if (width == 0) {
            width = preferredSize.width + inset;
        }
        if (height == 0) {
            height = preferredSize.height + inset;
        }
        clampScroll();
    }

    public final void layoutItems(int columns) {
        this.columns = columns;
        layout();
    }

    /**
     * preferredSize becomes the extent of the visible children.
     */
    private void measure() {
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < items.length; i++) {
            ScreenBase child = items[i];
            if (child.visible) {
                right = Math.max(right, child.targetX + child.width);
                bottom = Math.max(bottom, child.targetY + child.height);
            }
        }
        preferredSize.width = right;
        preferredSize.height = bottom;
    }

    public void update() {
        super.update();
        if (dirty) {
            layout();
        }
        scrollY = approach(scrollY, targetScrollY);
        for (int i = 0; i < items.length; i++) {
            items[i].update();
        }
    }

    public void paint() {
        if (dirty) {
            layout();
        }
        super.paint();
    }

    /**
     * Paints the visible children, shifted by the scroll offsets.
     */
    public void paintContent() {
        Graphics g = Canvas.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (clipChildren) {
            int inset = (border + padding) << 1;
            g.clipRect(0, 0, width - inset, height - inset);
        }
        g.translate(-scrollX, -scrollY);
        for (int i = 0; i < items.length; i++) {
            if (items[i].visible) {
                items[i].paint();
            }
        }
        g.translate(scrollX, scrollY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Shows the scroll bar of a scrollable container whose content is taller than its view.
     */
    protected void paintBorder() {
        int view = height - (border << 1);
        int content = preferredSize.height + (padding << 1);
        if (scrollable && content > view) {
            thumbHeight = Math.max(8, view * view / content);
            thumbY = border + (view - thumbHeight) * scrollY / (content - view);
            Layout.paintScrollBar(this);
        }
    }
}
