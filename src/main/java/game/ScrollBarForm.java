/*
 * Form with a 4-pixel gap, 30-pixel bars and no looping, painting each bar as two halves.
 */
package game;

public final class ScrollBarForm extends Form {
    public ScrollBarForm() {
        style.gap = 4;
        style.size = 30;
        gap = style.gap;
        barWidth = style.size;
        looping = false;
    }

    public final void paintBars() {
        ImageUtil.drawCachedRect(DisplayManager.graphics, 4945818, -1, 2, 0, barWidth - 4 >> 1, 1, true);
        // With barWidth 30 each half is 13 wide, drawn at x 2 and 15, with the two colours swapped
        // between halves.
        ImageUtil.drawCachedRect(DisplayManager.graphics, -1, 4945818, 2 + (barWidth - 4 >> 1), 0, barWidth - 4 >> 1, 1, true);
    }
}
