/*
 * Text item that draws its label, followed by a converted value and a suffix when that value is
 * non-zero.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class NamedValueItem extends TextItem {

    private StateFont font;
    public String name;
    public int id;
    public int statValue;

    public NamedValueItem(int id, String labelText, String name, int value) {
        super(null);
        font  = StateFontBank.normal;
        // Stores the value after MathUtil.convert, so paint shows the converted number rather than
        // the raw one.
        statValue = MathUtil.convert(value);
        label = labelText;
        this.name = name;
        this.id = id;
    }

    /**
     * Same as the other constructor but draws with the given font instead of the default.
     */
    public NamedValueItem(StateFont font, int id, String labelText, String name, int value) {
        this(id, labelText, name, value);
        this.font = font;
    }

    public final void paint() {
        if (statValue != 0) {
            font.drawString(DisplayManager.graphics, label
                    + " " + statValue + " (mp)", left + 2,
                    top + 2,  Graphics.TOP | Graphics.LEFT);
        } else {
            font.drawString(DisplayManager.graphics, label,
                    left + 2, top + 2,  Graphics.TOP | Graphics.LEFT);
        }
    }
}
