/*
 * One row of the reward screen: a title in a small panel on the left and its wrapped option texts
 * on the right. Option texts are wrapped once at construction and flattened into one line array,
 * which fixes the row's height.
 */
package game;

import java.util.Vector;

public final class RewardRow extends OptionItem {
	private final String title;
	private final String[] lines;
	private int index;
	private final RewardScreen owner;

	public RewardRow(RewardScreen screen, String title, String[] options, int index) {
		this.owner = screen;
		this.title = title;
		this.index = index;
		Vector wrapped = new Vector();
		// Leaves room for the 60-pixel left column taken by the title panel.
		int textWidth = DisplayManager.screenWidth - 2 - 60;
		for (int i = 0; i < options.length; i++) {
			String[] lines = RewardScreen.getFont(owner).wrap(options[i], textWidth);
			// Only the first wrapped line of each option gets the dash, so continuation lines read
			// as part of the same option.
			lines[0] = new StringBuffer("- ").append(lines[0]).toString();
			for (int j = 0; j < lines.length; j++) {
				wrapped.addElement(lines[j]);
			}
		}
		this.lines = new String[wrapped.size()];
		for (int i = 0; i < wrapped.size(); i++) {
			this.lines[i] = (String) wrapped.elementAt(i);
		}
		// Each line takes line height plus 4, plus 4 overall; three lines at 12 pixels give 52.
		setSize(DisplayManager.screenWidth - 4, this.lines.length
				* (RewardScreen.getFont(owner).getLineHeight() + 4) + 4);
		if (index == RewardScreen.getSelectedIndex(owner)) {
			this.highlighted = true;
		}
	}

	public final void drawContent() {
		// The title panel is a fixed 50x20 box, so long titles are not wrapped.
		Layout.drawPanel(0, 0, 50, 20);
		RewardScreen.getFont(owner).drawText(DisplayManager.graphics, this.title, 2, 2,
				0);
		int y = 0;
		for (int i = 0; i < this.lines.length; i++) {
			RewardScreen.getFont(owner).drawText(DisplayManager.graphics, this.lines[i],
					60, y, 0);
			y += RewardScreen.getFont(owner).getLineHeight() + 4;
		}
	}

	/**
	 * The selected row gets a cached rectangle inset 1 pixel; the others are cleared to black.
	 */
	public final void render() {
		if (this.index == RewardScreen.getSelectedIndex(owner)) {
			ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.selectedColor, Layout.pressedColor, 1, 1,
					this.width - 2, this.height - 2, false);
		} else {
			DisplayManager.graphics.setColor(0);
			DisplayManager.graphics.fillRect(0, 0, this.width, this.height);
		}
	}
}
