/*
 * Draws a scrolled grid of NumericValue items, each in a square cell of screen.itemSpacing pixels
 * holding an icon, the item's index and its text. The selection lives in the owning
 * BoardListScreen's selectedIndex: paintContent highlights it, and handleKey and pointerPressed
 * change it. Index i sits in column i % columns and row i / columns, with gap pixels before each
 * column.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Grid of items, each drawn with an icon, its index and its text
public final class ThumbnailGridView extends BaseScreen {

    private int count;
    private final Vector items;
    private final BoardListScreen screen;

    ThumbnailGridView(BoardListScreen screen, int unused, Vector items) {
        super(2);
        this.screen = screen;
        this.items = items;
        this.count = this.items.size();
    }

    public final void paintContent() {
        // Shifts drawing into content coordinates; the matching translate at the end restores the
        // Graphics origin for later painting.
        Canvas.graphics.translate(-scrollX, -scrollY);
        // Skips the rows scrolled above the view; scrollY 130, spacing 60 and 3 columns give start
        // 2 * 3 = 6.
        int start = scrollY / screen.itemSpacing * columns;
        if (start < 0) start = 0;
        int end = start + BoardListScreen.getMaxVisible(screen);
        // end is capped at count, so the loop never reads past the vector.
        if (end > count) end = count;

        for (int i = start; i < end; i++) {
            int col = i % columns;
            int row = i / columns;
            // Column 2 with spacing 60 and gap 4 lands at 120 + 3 * 4 = 132.
            int cx = col * screen.itemSpacing + (col + 1) * gap;
            int cy = row * screen.itemSpacing;

            if (focusable && i == screen.selectedIndex) {
                int bgColor = focused ? Layout.accentColorDark : Layout.panelColorBottom;
                int borderColor = focused ? Layout.accentColorLight : Layout.panelColorTop;
                GfxUtil.drawCachedRect(Canvas.graphics, bgColor, borderColor, cx + 1, cy + 1,
                        screen.itemSpacing - 2, screen.itemSpacing - 2, false);
                Canvas.graphics.setColor(Layout.focusColor);
                Canvas.graphics.drawRoundRect(cx, cy, screen.itemSpacing - 1, screen.itemSpacing - 1,
                        Layout.cornerRadius, Layout.cornerRadius);
            }

            NumericValue item = (NumericValue) items.elementAt(i);
            Canvas.graphics.drawImage(Fonts.iconImage, cx + (screen.itemSpacing >> 1),
                    cy + (screen.itemSpacing >> 1), Graphics.VCENTER | Graphics.HCENTER);
            Fonts.getDefaultFont().drawString(Canvas.graphics, new StringBuffer().append(item.index).toString(),
                    cx + (screen.itemSpacing >> 1) - 10, cy + 15, Graphics.TOP | Graphics.HCENTER);
            Fonts.bigFont.drawString(Canvas.graphics, item.getText(),
                    cx + (screen.itemSpacing >> 1) + 10, cy + 11, Graphics.TOP | Graphics.HCENTER);
        }

        Canvas.graphics.translate(scrollX, scrollY);
    }

    public final boolean handleKey(int eventType, int keyCode) {
        // Only event type 0 is handled; any other type returns false without moving the selection.
        if (eventType != 0) return false;
        boolean handled = false;
        if (keyCode == -2) {
            // Adding columns moves the selection one row on, and passing the last item wraps it to
            // index 0; with 3 columns and 10 items, 8 becomes 11 and then 0.
            screen.selectedIndex += columns;
            if (screen.selectedIndex >= items.size()) screen.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -1) {
            screen.selectedIndex -= columns;
            if (screen.selectedIndex < 0) screen.selectedIndex = items.size() - 1;
            handled = true;
        } else if (keyCode == -4) {
            screen.selectedIndex++;
            if (screen.selectedIndex >= items.size()) screen.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -3) {
            screen.selectedIndex--;
            if (screen.selectedIndex < 0) screen.selectedIndex = items.size() - 1;
            handled = true;
        }

        // The selected cell is scrolled into view even when the key was not one of the four
        // handled.
        int col = screen.selectedIndex % columns;
        int row = screen.selectedIndex / columns;
        showRegion(col * screen.itemSpacing + (col + 1) * gap, row * screen.itemSpacing,
                screen.itemSpacing, screen.itemSpacing);
        return handled;
    }

    public final boolean pointerPressed(int touchX, int touchY) {
        super.pointerPressed(touchX, touchY);
        for (int i = 0; i < count; i++) {
            int col = i % columns;
            int row = i / columns;
            int cx = col * screen.itemSpacing + (col + 1) * gap;
            int cy = row * screen.itemSpacing;
            // Converts the touch into content coordinates by removing the view's position, border
            // and padding and adding the scroll.
            int localX = touchX - x - border - padding + scrollX;
            int localY = touchY - y - border - padding + scrollY;
            // Strict comparisons mean a tap exactly on a cell edge selects nothing.
            if (localX > cx && localX < cx + screen.itemSpacing
                    && localY > cy && localY < cy + screen.itemSpacing) {
                screen.selectedIndex = i;
                return true;
            }
        }
        return false;
    }
}
