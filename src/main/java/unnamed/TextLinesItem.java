/*
 * Paints the pre-wrapped lines of a text row in its chosen font, from y 2 downward. The x position
 * is chosen to match the anchor that the item's alignment gives drawString.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLinesItem extends SelectionItem {
	public String text;
    public String[] lines;
    public byte fontId;
    
    public TextLinesItem(SelectionScreen owner) {
        super(owner);
    }
    
    public final void paintContent() {
        int x = 0;
        // The alignment is passed as the anchor, so x must be the point that anchor refers to:
        // half the width for centred text, the full width for right-aligned text, and 0 otherwise.
        if (this.alignment == (Graphics.TOP | Graphics.HCENTER)) {
            x = this.width >> 1;
        } else if (this.alignment == (Graphics.TOP | Graphics.RIGHT)) {
            x = this.width;
        }
        Label label = Fonts.get(this.fontId);
        int y = 2;
        for (int i = 0; i < this.lines.length; ++i) {
            label.drawString(Canvas.graphics, this.lines[i], x, y, this.alignment);
            // Lines step by the font height with no extra spacing. This matches the lines * height
            // + 4 size that SelectionScreen gives the item.
            y += label.getHeight();
        }
    }
}
