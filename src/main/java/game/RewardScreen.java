/*
 * Lists reward entries as rows in a scrolling list between the title bar and a bottom bar of equal
 * height. The selected index is fixed at construction and read by each row through a static
 * accessor to mark itself. The right soft key confirms through ConfirmListener and the menu key
 * goes back.
 */
package game;

import java.util.Vector;

public final class RewardScreen extends BaseScreen {
	private final Vector entries;
	private final Renderer font = FontRenderer.defaultFont;
	private int selectedIndex;

	public RewardScreen(Vector entries, int selectedIndex) {
		super(true);
		this.title = "Báo danh nhận thưởng";
		this.entries = entries;
		this.selectedIndex = selectedIndex;
		ScrollList scroll = new ScrollList(0, Layout.titleBarHeight,
				DisplayManager.screenWidth,
				DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
		scroll.circular = true;
		scroll.showScrollbar = true;
		int y = 0;
		// Each entry must be a TitledOptions; rows are stacked at x 2 with no gap, each advancing
		// by its own height.
		for (int i = 0; i < this.entries.size(); i++) {
			TitledOptions option = (TitledOptions) this.entries.elementAt(i);
			RewardRow row = new RewardRow(this, option.title, option.options, i);
			row.setPosition(2, y);
			scroll.addItem(row);
			y += row.height;
		}
		this.container.add(scroll);
		scroll.setColumns(1);
		scroll.setCircular(true);
		this.menuCommand = Game.backCommand;
		this.softRight = new Message(0, "Nhận", new ConfirmListener(this));
	}

	public final void drawContent() {
		DisplayManager.graphics.setColor(0);
		DisplayManager.graphics.fillRect(0, 0,
				DisplayManager.screenWidth,
				DisplayManager.screenHeight);
	}

	static Renderer getFont(RewardScreen screen) {
		return screen.font;
	}
	
	static int getSelectedIndex(RewardScreen screen) {
		return screen.selectedIndex;
	}
}
