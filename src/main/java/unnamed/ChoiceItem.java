package unnamed;

import javax.microedition.lcdui.Image;

public class ChoiceItem extends Heading implements Callback {

	public int mode = 0;

	public boolean selected = false;

	public int normalColor = 0xFFFFFF;

	public int focusColor = 0xFFFFFF;

	private int index = -1;

	private int lastIndex = -1;

	public ChoiceItem(int mode1) {
		this("");
		mode = mode1;
		if (mode == 1 || mode == 2)
			rightCommand = new Command2(0, Strings.get(7), this);
	}

	public ChoiceItem(Image image) {
		this(0);
		setImage(image);
	}

	public ChoiceItem(String text2) {
		super(text2);
		focusable = true;
	}

	public ChoiceItem(String text2, Label style) {
		super(text2, style);
		focusable = true;
	}

	public ChoiceItem() {
		this(0);
	}

	private ChoiceItem(Command2 descriptor, Label style) {
		this(descriptor == null ? "" : descriptor.label, style);
		rightCommand = descriptor;
	}

	public ChoiceItem(Command2 descriptor) {
		this(descriptor, TextFont.defaultLabel);
	}

	public final void setDescriptor(Command2 descriptor) {
		text = descriptor == null ? "" : descriptor.label;
		rightCommand = descriptor;
	}

	public void paint() {
		Layout.paint(this);
	}

	public void showFocus() {
		super.showFocus();
		Layout.paintFocus(this);
	}

	protected void paintBack() {
		Layout.paintBack(this);
	}

	public void activate() {
		super.activate();
		if ((mode == 1 || mode == 2) && icon != null) {
			focusState = 1;
			layoutMode = 1;
		}
	}

	public final void deactivate() {
		super.deactivate();
		if ((mode == 1 || mode == 2) && icon != null) {
			focusState = 0;
			layoutMode = 0;
		}
	}

	public final void onEvent(Object o) {
		if (mode == 1) {
			selected = !selected;
		}
		if (mode == 2 && !selected) {
			((ChoiceGroup) parent).select(this);
		}
	}

}
