/*
 * A fixed 171x64 dialog centred horizontally just above the bottom button row, listing named
 * values as 20-pixel rows.
 */
package game;

public final class ItemPanel extends Dialog {
	public ItemPanel() {
		super(DisplayManager.screenWidth - 171 >> 1,
				DisplayManager.screenHeight - 64 - Layout.buttonSize - 10, 171,
				64);
		this.style = Game.style;
	}

	/**
	 * The arrays run in parallel; labels sets the count, so each other array must be at least that
	 * long.
	 */
	public final void addItems(int[] attrs, String[] labels, String[] values,
			int[] rarities, Message[] messages) {
		for (int i = 0; i < labels.length; i++) {
			NamedValueItem item = new NamedValueItem(attrs[i], labels[i],
					values[i], rarities[i]);
			item.setSize(this.width - 8, 20);
			// Rows stack at 20-pixel steps from y 0, so the 64-pixel panel fits three.
			item.setPosition(17, i * 20);
			this.addComponent(item, false);
			item.message = messages[i];
		}
	}

	/**
	 * Fills the panel's own area with a pale colour and frames it with a 1-pixel dark border.
	 */
	public final void render() {
		int width = DisplayManager.screenWidth;
		int height = DisplayManager.screenHeight;
		DisplayManager.graphics.setColor(0xFCFAD1);
		DisplayManager.graphics.fillRect(0, 0, this.width, this.height);
		DisplayManager.graphics.setColor(0x3B1708);
		DisplayManager.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
	}
}
