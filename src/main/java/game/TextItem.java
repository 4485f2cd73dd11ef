/*
 * Draws a content entry's pre-wrapped text lines, aligned left, centred or right by its anchor.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends SelectionItem {
	public String label;
	public String[] lines;
	public byte fontId;

	public TextItem(ContentScreen screen) {
		super(screen);
	}

	public final void drawContent() {
		int textX = 0;
		if (this.anchor == (Graphics.HCENTER | Graphics.TOP)) {
			textX = this.width >> 1;
		} else if (this.anchor == (Graphics.RIGHT | Graphics.TOP)) {
			textX = this.width;
		}
		Renderer font = Resources.getRenderer(this.fontId);
		// Starting at 2 leaves the 2-pixel margins inside the 4 extra pixels ContentScreen adds to
		// the height.
		int y = 2;
		for (int i = 0; i < this.lines.length; i++) {
			font.drawText(DisplayManager.graphics, this.lines[i],
					textX, y, this.anchor);
			y += font.getLineHeight();
		}
	}
}
