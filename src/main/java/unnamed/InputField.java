/*
 * A single-line text field. Its text is edited in the phone's own TextBox: open shows one holding
 * the text, and TextBoxListener puts the result back with setText. A key with a positive code, or
 * a tap, opens it while the field has the focus. With a mask the text is painted as that many mask
 * characters (and edited as a password). Each setText tells the owner, when there is one, through
 * a Command of id -6, which MenuScreen uses to show or hide its text field.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class InputField extends ScreenBase {
    public String text = "";
    /**
     * Painted once per character instead of the text; null shows the text.
     */
    public String mask;
    /**
     * 1 restricts the editor to digits.
     */
    public int inputMode;
    public int maxLength = 100;
    /**
     * Space left free at the left edge of the frame.
     */
    public int leftInset;
    public Callback owner;

    public InputField() {
        focusable = true;
        padding = 2;
    }

    public InputField(int x, int y, int width, int height) {
        this();
        setBounds(x, y, width, height);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        if (owner != null) {
            owner.onEvent(new Object[]{new unnamed.Command(-6, null, owner), this});
        }
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    /**
     * Shows the phone's text editor with the text; its OK command brings the result back.
     */
    public final void open() {
        int constraints = inputMode == 1 ? TextField.NUMERIC : TextField.ANY;
        if (mask != null) {
            constraints |= TextField.PASSWORD;
        }
        TextBox box = new TextBox(null, text, Math.max(maxLength, text.length()), constraints);
        box.addCommand(new Command(Strings.get(6), Command.OK, 1));
        box.addCommand(new Command(Strings.get(0), Command.BACK, 1));
        box.setCommandListener(new TextBoxListener(this, box));
        Display.getDisplay(Canvas.instance.midlet).setCurrent(box);
    }

    public boolean handleKey(int type, int keyCode) {
        if (type == 0 && keyCode > 0) {
            open();
            return true;
        }
        return false;
    }

    public void pointerReleased(int px, int py) {
        if (pressed) {
            pressed = false;
            open();
        }
    }

    /**
     * Text wider than the field shows its end.
     */
    public void paintContent() {
        String shown = text;
        if (mask != null) {
            StringBuffer masked = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                masked.append(mask);
            }
            shown = masked.toString();
        }
        Label font = TextFont.defaultFont;
        int inner = width - ((border + padding) << 1) - leftInset;
        int textY = (height - ((border + padding) << 1) - font.getHeight()) >> 1;
        if (font.measureWidth(shown) > inner) {
            font.drawString(Canvas.graphics, shown, leftInset + inner, textY, Graphics.TOP | Graphics.RIGHT);
        } else {
            font.drawString(Canvas.graphics, shown, leftInset, textY, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void paintBorder() {
        Layout.paintFieldFrame(this);
    }
}
