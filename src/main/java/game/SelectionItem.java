/*
 * Paints a form row's state: render fills a cached rectangle in the selected colours when
 * selected, in the panel colours when only focused, and nothing otherwise.
 */
package game;

public class SelectionItem extends Form {
	public byte itemType;
	public byte anchor;

	public SelectionItem(ContentScreen screen) {
	}
	
	protected final void drawFocusBorder() {
		if (this.focused) {
			DisplayManager.graphics.setColor(0x555555);
			// The grey line marks the top edge before the rounded focus outline covers the full
			// bounds.
			DisplayManager.graphics.drawLine(0, 0, this.width - 1, 0);
			DisplayManager.graphics.setColor(Layout.focusColor);
			DisplayManager.graphics.drawRoundRect(0, 0, this.width - 1,
					this.height - 1, Layout.cornerRadius, Layout.cornerRadius);
		}
	}
	
	public final void render() {
		if (this.selected) {
			ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.selectedColor, Layout.pressedColor, 0, 0,
					this.width - 1, this.height - 1, false);
		} else if (this.focused) {
			ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.bgColor, Layout.panelColor, 0, 0,
					this.width - 1, this.height - 1, false);
		}
	}
}
