/*
 * Selectable button item. In mode 1 it toggles its selected flag and in mode 2 it selects itself
 * in its parent ChoiceGroup; both run through onEvent, reached by a right command whose callback
 * is the item itself. Painting goes through Layout, and focus changes switch focusState and
 * frameStyle only for mode 1 or 2 items that have an icon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ChoiceItem extends Heading implements Callback {

	/**
	 * 0 is plain, 1 toggles, 2 is one of a group; the int constructor sets it after the text
	 * constructor has run, and only that constructor adds the right command.
	 */
	public int mode = 0;

	public boolean selected = false;

	public int normalColor = 0xFFFFFF;

	public int focusColor = 0xFFFFFF;

	// 1 while a check box or radio item with an icon has the focus
	public int focusState;

	int index = -1;

	private int lastIndex = -1;

	public ChoiceItem(int mode) {
		this("");
		this.mode = mode;
		if (mode == 1 || mode == 2)
			rightCommand = new Command(0, Strings.get(7), this);
	}

	public ChoiceItem(Image image) {
		this(0);
		setImage(image);
	}

	public ChoiceItem(String text) {
		super(text);
		focusable = true;
	}

	public ChoiceItem(String text, Label style) {
		super(text, style);
		focusable = true;
	}

	public ChoiceItem() {
		this(0);
	}

	private ChoiceItem(Command descriptor, Label style) {
		this(descriptor == null ? "" : descriptor.label, style);
		rightCommand = descriptor;
	}

	public ChoiceItem(Command descriptor) {
		this(descriptor, TextFont.defaultFont);
	}

	public final void setDescriptor(Command descriptor) {
		text = descriptor == null ? "" : descriptor.label;
		rightCommand = descriptor;
	}

	public void paintBackground() {
		Layout.paintButton(this);
	}

	public void paintContent() {
		super.paintContent();
		Layout.paintIcon(this);
	}

	protected void paintBorder() {
		Layout.paintButtonFocus(this);
	}

	public void activate() {
		super.activate();
		if ((mode == 1 || mode == 2) && icon != null) {
			focusState = 1;
			frameStyle = 1;
		}
	}

	public final void deactivate() {
		super.deactivate();
		if ((mode == 1 || mode == 2) && icon != null) {
			focusState = 0;
			frameStyle = 0;
		}
	}

	/**
	 * In mode 2 the parent must be a ChoiceGroup; an already selected item does nothing, so
	 * pressing it again does not deselect it.
	 */
	public final void onEvent(Object o) {
		if (mode == 1) {
			selected = !selected;
		}
		if (mode == 2 && !selected) {
			((ChoiceGroup) parent).select(this);
		}
	}

}
