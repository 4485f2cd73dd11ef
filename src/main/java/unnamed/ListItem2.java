package unnamed;

public class ListItem2 extends ScreenBase {
	public byte alignA;     // item kind: 0 text, 1 image
    public byte alignB;     // anchor used when drawing the content

    public ListItem2(SelectionScreen owner) {}

    protected final void paintFocusBorder() {
        if (this.focused) {
            Canvas.graphics.setColor(5592405);
            Canvas.graphics.drawLine(0, 0, this.width - 1, 0);
            Canvas.graphics.setColor(Layout.borderColor);
            Canvas.graphics.drawRoundRect(0, 0, this.width - 1, this.height - 1, Layout.cornerArc, Layout.cornerArc);
        }
    }

    public final void paintBackground() {
        ListItem2 item = this;
        if (item.selected) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.selectedColorA, Layout.selectedColorB, 0, 0, item.width - 1, item.height - 1, false);
        } else if (item.focused) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.focusColorA, Layout.focusColorB, 0, 0, item.width - 1, item.height - 1, false);
        }
    }
}
