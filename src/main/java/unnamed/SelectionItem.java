package unnamed;

public class SelectionItem extends ScreenBase {
	public byte alignA;     // item kind: 0 text, 1 image
    public byte alignB;     // anchor used when drawing the content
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
        SelectionItem item = this;
        if (item.selected) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.accentColorDark, Layout.accentColorLight, 0, 0, item.width - 1, item.height - 1, false);
        } else if (item.focused) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.panelColorTop, Layout.panelColorBottom, 0, 0, item.width - 1, item.height - 1, false);
        }
    }
}
