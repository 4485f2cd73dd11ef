/*
 * Modal popup showing one focusable item per smiley; choosing one appends that smiley's text to an
 * input field. Every item shares the popup's right command, so pressing any of them reaches
 * onEvent with command -2, while activeChild names the chosen item. The popup sits fixed near the
 * bottom edge and focus starts on its first item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PaletteScreen extends Popup
		implements Callback {

	private InputField targetField;

	public PaletteScreen(InputField field) {
		targetField = field;
		leftCommand = new Command(-1, Strings.get(0), this);
		rightCommand = new Command(-2, Strings.get(7), this);
		for (int i = 0; i < Label.smileys.length; i++) {
			ChoiceItem choiceItem = new ChoiceItem(0);
			choiceItem.alignment = Graphics.HCENTER;
			frameStyle = 1;
			choiceItem.setBounds(0, 0, Label.smileySize + 4, Label.smileySize + 4);
			// Cuts frame i out of the horizontal strip: with a 16-pixel size, item 3 takes x 48 to
			// 63.
			choiceItem.setImage(Image.createImage(Label.smileyImage, i * Label.smileySize, 0, Label.smileySize, Label.smileySize, 0));
			choiceItem.text = Label.smileys[i];
			choiceItem.rightCommand = rightCommand;
			add(choiceItem, false);
		}
		cyclic = true;
		spacing = 5;
		layoutItems(2);
		timer = 1;
		closeTime = 1;
		restY = Canvas.getCurrentScreen().rootContainer.height - height - Layout.margin;
		dropY = Canvas.getCurrentScreen().rootContainer.height - Layout.margin;
		fixed = true;
		modal = true;
		ScreenBase first = getChild(0);
		Canvas.getCurrentScreen().setFocus(first);
	}

	public final void paintBackground() {
		Canvas.graphics.setColor(Layout.clearColor);
		Canvas.graphics.fillRect(2, 2, width - 4, height - 4);
	}

	public final void onEvent(Object obj) {
		// The event object is an array whose first element is the triggering command.
		Command cmd = (Command) ((Object[]) obj)[0];
		switch(cmd.commandId) {
			case -1:
				dismiss();
				return;

			case -2:
				dismiss();
				if (activeChild == null) return;
				// With no field given, it falls back to the current screen's text field and shows
				// it; if that is null too, nothing is inserted.
				if (targetField == null) {
					if (Canvas.getCurrentScreen().textField != null) Canvas.getCurrentScreen().textField.visible = true;
					targetField = Canvas.getCurrentScreen().textField;
					if (targetField == null) return;
				}
				targetField.setText(targetField.getText() + ((ChoiceItem) activeChild).text);
				Canvas.getCurrentScreen().setFocus(targetField);
				// A hidden field is shown and added to the screen's content so the inserted text
				// can be seen.
				if (!targetField.visible) {
					targetField.visible = true;
					Canvas.getCurrentScreen().addContent(targetField);
				}
		}
	}
}
