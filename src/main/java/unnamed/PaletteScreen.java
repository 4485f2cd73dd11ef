package unnamed;

import javax.microedition.lcdui.Image;

public final class PaletteScreen extends Popup
		implements Callback {

	private InputField owner3;

	public PaletteScreen(InputField form2) {
		owner3 = form2;
		leftCommand = new Command(-1, Strings.get(0), this);
		rightCommand = new Command(-2, Strings.get(7), this);
		for (int i = 0; i < Label.smileys.length; i++) {
			ChoiceItem choiceItem = new ChoiceItem(0);
			choiceItem.alignment = 1;
			frameStyle = 1;
			choiceItem.setBounds(0, 0, Label.smileySize + 4, Label.smileySize + 4);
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
		left = Canvas.getCurrentScreen().rootContainer.height - height - Layout.margin;
		right = Canvas.getCurrentScreen().rootContainer.height - Layout.margin;
		fixed = true;
		modal = true;
		ScreenBase firstSlide = getChild(0);
		Canvas.getCurrentScreen().setFocus(firstSlide);
	}

	public final void paintBackground() {
		Canvas.graphics.setColor(Layout.clearColor);
		Canvas.graphics.fillRect(2, 2, width - 4, height - 4);
	}

	public final void onEvent(Object obj) {
		Command command2 = (Command) ((Object[]) obj)[0];
		switch(command2.commandId) {
			case -1:
				dismiss();
				return;

			case -2:
				dismiss();
				if (activeChild == null) return;
				if (owner3 == null) {
					if (Canvas.getCurrentScreen().textField != null) ((InputField) Canvas.getCurrentScreen().textField).visible = true;
					owner3 = Canvas.getCurrentScreen().textField;
					if (owner3 == null) return;
				}
				owner3.setText(owner3.getText() + ((ChoiceItem) activeChild).text);
				InputField form = owner3;
				Canvas.getCurrentScreen().setFocus(form);
				if (!owner3.visible) {
					owner3.visible = true;
					Canvas.getCurrentScreen().addContent(owner3);
				}
		}
	}
}
