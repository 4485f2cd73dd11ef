package unnamed;

import java.util.Vector;

// Grid of items, each drawn with an icon, its index and its text
public final class ThumbnailGridView extends BaseScreen {

    private int count;
    private final Vector items;
    private final BoardListScreen grid;

    ThumbnailGridView(BoardListScreen outer, int unused, Vector items) {
        super(2);
        this.grid = outer;
        this.items = items;
        this.count = this.items.size();
    }

    public final void paintContent() {
        Canvas.graphics.translate(-scrollX, -scrollY);
        int start = scrollY / grid.itemSpacing * columns;
        if (start < 0) start = 0;
        int end = start + BoardListScreen.getMaxVisible(grid);
        if (end > count) end = count;

        for (int i = start; i < end; i++) {
            int col = i % columns;
            int row = i / columns;
            int cx = col * grid.itemSpacing + (col + 1) * gap;
            int cy = row * grid.itemSpacing;

            if (focusable && i == grid.selectedIndex) {
                int bgColor = focused ? Layout.accentColorDark : Layout.panelColorBottom;
                int borderColor = focused ? Layout.accentColorLight : Layout.panelColorTop;
                GfxUtil.drawCachedRect(Canvas.graphics, bgColor, borderColor, cx + 1, cy + 1,
                        grid.itemSpacing - 2, grid.itemSpacing - 2, false);
                Canvas.graphics.setColor(Layout.focusColor);
                Canvas.graphics.drawRoundRect(cx, cy, grid.itemSpacing - 1, grid.itemSpacing - 1,
                        Layout.cornerRadius, Layout.cornerRadius);
            }

            NumericValue item = (NumericValue) items.elementAt(i);
            Canvas.graphics.drawImage(Fonts.iconImage, cx + (grid.itemSpacing >> 1),
                    cy + (grid.itemSpacing >> 1), 3);
            Fonts.getDefaultFont().drawString(Canvas.graphics, new StringBuffer().append(item.index).toString(),
                    cx + (grid.itemSpacing >> 1) - 10, cy + 15, 17);
            Fonts.bigFont.drawString(Canvas.graphics, item.getText(),
                    cx + (grid.itemSpacing >> 1) + 10, cy + 11, 17);
        }

        Canvas.graphics.translate(scrollX, scrollY);
    }

    public final boolean handleKey(int eventType, int keyCode) {
        if (eventType != 0) return false;
        boolean handled = false;
        if (keyCode == -2) {
            grid.selectedIndex += columns;
            if (grid.selectedIndex >= items.size()) grid.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -1) {
            grid.selectedIndex -= columns;
            if (grid.selectedIndex < 0) grid.selectedIndex = items.size() - 1;
            handled = true;
        } else if (keyCode == -4) {
            grid.selectedIndex++;
            if (grid.selectedIndex >= items.size()) grid.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -3) {
            grid.selectedIndex--;
            if (grid.selectedIndex < 0) grid.selectedIndex = items.size() - 1;
            handled = true;
        }

        int col = grid.selectedIndex % columns;
        int row = grid.selectedIndex / columns;
        showRegion(col * grid.itemSpacing + (col + 1) * gap, row * grid.itemSpacing,
                grid.itemSpacing, grid.itemSpacing);
        return handled;
    }

    public final boolean pointerPressed(int touchX, int touchY) {
        super.pointerPressed(touchX, touchY);
        for (int i = 0; i < count; i++) {
            int col = i % columns;
            int row = i / columns;
            int cx = col * grid.itemSpacing + (col + 1) * gap;
            int cy = row * grid.itemSpacing;
            int localX = touchX - x - border - padding + scrollX;
            int localY = touchY - y - border - padding + scrollY;
            if (localX > cx && localX < cx + grid.itemSpacing
                    && localY > cy && localY < cy + grid.itemSpacing) {
                grid.selectedIndex = i;
                return true;
            }
        }
        return false;
    }
}
