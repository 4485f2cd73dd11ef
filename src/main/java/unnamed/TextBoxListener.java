/*
 * Handles the commands of the phone's native text editor. Only the command whose label matches
 * string 6 copies the typed text into the owning field, and every command returns the display to
 * the game canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.TextBox;

public final class TextBoxListener
		implements CommandListener
{

	private final TextBox textBox;
	private final InputField owner;

	TextBoxListener(InputField field, TextBox textbox)
	{
		owner = field;
		textBox = textbox;
	}

	public final void commandAction(Command command,
			Displayable displayable)
	{
		if (command.getLabel().equals(Strings.get(6)))
		{
			owner.setText(textBox.getString());
		}
		// back from the phone's editor to the game canvas
		Display.getDisplay(Canvas.instance.midlet).setCurrent(Canvas.instance);
	}
}
