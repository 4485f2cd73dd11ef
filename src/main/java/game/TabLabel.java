/*
 * Shows a tab label in the small font, with a fixed light background and blue text, drawn by
 * Layout as a raised button.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TabLabel extends OptionItem
{

    public TabLabel(String text)
    {
        super(text);
        font = FontRenderer.smallFont;
        alignment = Graphics.TOP | Graphics.HCENTER;
        background = 0xfafafa;
        foreground = 0x1967c9;
    }

    public final void render()
    {
        Layout.drawRaisedButton(this);
    }
}
