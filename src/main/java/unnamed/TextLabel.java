/*
 * Tab label: a ChoiceItem with bold font and fixed colours that draws its slot through
 * Layout.paintSlot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends ChoiceItem
{
    public TextLabel(String text) {
        super(text);
        font = TextFont.bold;
        alignment = Graphics.TOP | Graphics.HCENTER;
        normalColor = 0xFAFAFA;
        focusColor = 0x1967C9;
    }

    public final void paintBackground() {
        Layout.paintSlot(this);
    }
}
