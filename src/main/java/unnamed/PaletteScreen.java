package unnamed;

import javax.microedition.lcdui.Image;

public final class PaletteScreen extends Popup
		implements Callback {

	private Form2 owner3;

	public PaletteScreen(Form2 form2) {
		owner3 = form2;
		leftCommand = new Command2(-1, Labels.get(0), this);
		rightCommand = new Command2(-2, Labels.get(7), this);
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
		left = App.getDisplay().screen.height - height - Layout.margin;
		right = App.getDisplay().screen.height - Layout.margin;
		fixed = true;
		modal = true;
		Parent firstSlide = get(0);
		App.getDisplay().show(firstSlide);
	}

	public final void paint() {
		App.graphics.setColor(Layout.backgroundColor);
		App.graphics.fillRect(2, 2, width - 4, height - 4);
	}

	public final void onAction(Object obj) {
		Command2 command2 = (Command2) ((Object[]) obj)[0];
		switch(command2.id) {
			case -1:
				dismiss();
				return;

			case -2:
				dismiss();
				if (selected == null) return;
				if (owner3 == null) {
					if (App.getDisplay().form != null) ((Form2) App.getDisplay().form).changed = true;
					owner3 = App.getDisplay().form;
				}
				owner3.setText(owner3.getPrefix() + ((ChoiceItem) selected).text);
				Form2 form = owner3;
				App.getDisplay().show(form);
				if (!owner3.changed) {
					owner3.changed = true;
					App.getDisplay().hide(owner3);
				}
		}
	}
}
