/*
 * A row of a selection screen that paints its own frame. When focused it gets a dark line along
 * the top and a rounded outline in Layout.focusColor. Its background uses the accent colour pair
 * when selected, the panel pair when only focused, and is not filled otherwise.
 */
package unnamed;

public class SelectionItem extends ScreenBase {
	public byte kind;     // item kind: 0 text, 1 image
    public byte alignment;     // anchor used when drawing the content
    public boolean selected;

    public SelectionItem(SelectionScreen owner) {}

    protected final void paintBorder() {
        if (this.focused) {
            Canvas.graphics.setColor(5592405);
            Canvas.graphics.drawLine(0, 0, this.width - 1, 0);
            Canvas.graphics.setColor(Layout.focusColor);
            Canvas.graphics.drawRoundRect(0, 0, this.width - 1, this.height - 1, Layout.cornerRadius, Layout.cornerRadius);
        }
    }

    public final void paintBackground() {
        if (this.selected) {
            // selected is checked first, so a row that is both selected and focused keeps the
            // accent fill.
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.accentColorDark, Layout.accentColorLight, 0, 0, this.width - 1, this.height - 1, false);
        } else if (this.focused) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.panelColorTop, Layout.panelColorBottom, 0, 0, this.width - 1, this.height - 1, false);
        }
    }
}
