/*
 * Handles commands from a text box screen on behalf of an InputField: the command whose label
 * equals string 6 copies the box's text into the field, and every command then navigates back.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.TextBox;

public final class TextBoxListener implements CommandListener {

    private final TextBox textBox;
    private final InputField owner;

    TextBoxListener(InputField owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command.getLabel().equals(Strings.get(6))) {
            this.owner.setText(this.textBox.getString());
        }

        DisplayManager.navigator.back();
    }

}
