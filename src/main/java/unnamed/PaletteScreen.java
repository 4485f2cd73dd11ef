package unnamed;

import javax.microedition.lcdui.Image;

public final class PaletteScreen extends Popup
		implements Callback {

	private Form2 owner3;

	public PaletteScreen(Form2 form2) {
		owner3 = form2;
		leftCommand = new Command2(-1, Strings.get(0), this);
		rightCommand = new Command2(-2, Strings.get(7), this);
		for (int i = 0; i < Label.names.length; i++) {
			ChoiceItem choiceItem = new ChoiceItem(0);
			choiceItem.itemLayout = 1;
			layoutMode = 1;
			choiceItem.setBounds(0, 0, Label.iconSize + 4, Label.iconSize + 4);
			choiceItem.setImage(Image.createImage(Label.sheet, i * Label.iconSize, 0, Label.iconSize, Label.iconSize, 0));
			choiceItem.text = Label.names[i];
			choiceItem.rightCommand = rightCommand;
			add(choiceItem, false);
		}
		cyclic = true;
		spacing = 5;
		setColumns(2);
		timer = 1;
		closeTime = 1;
		left = Canvas.getCurrentScreen().screen.height - height - Layout.margin;
		right = Canvas.getCurrentScreen().screen.height - Layout.margin;
		fixed = true;
		modal = true;
		ScreenBase firstSlide = get(0);
		Canvas.getCurrentScreen().show(firstSlide);
	}

	public final void paint() {
		Canvas.graphics.setColor(Layout.backgroundColor);
		Canvas.graphics.fillRect(2, 2, width - 4, height - 4);
	}

	public final void onEvent(Object obj) {
		Command2 command2 = (Command2) ((Object[]) obj)[0];
		switch(command2.id) {
			case -1:
				dismiss();
				return;

			case -2:
				dismiss();
				if (selected == null) return;
				if (owner3 == null) {
					if (Canvas.getCurrentScreen().form != null) ((Form2) Canvas.getCurrentScreen().form).changed = true;
					owner3 = Canvas.getCurrentScreen().form;
				}
				owner3.setText(owner3.getPrefix() + ((ChoiceItem) selected).text);
				Form2 form = owner3;
				Canvas.getCurrentScreen().show(form);
				if (!owner3.changed) {
					owner3.changed = true;
					Canvas.getCurrentScreen().hide(owner3);
				}
		}
	}
}
