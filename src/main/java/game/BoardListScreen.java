/*
 * Shows a grid of board entries and turns either a picked entry or a typed number into a network
 * request. setItems rebuilds the grid list each time it is called, sizing square cells from the
 * board icon and registering a select message (id 5) that carries the item vector. handleMessage
 * dispatches on the incoming message id: 1000 opens a number-input dialog, 1001 sends request 24
 * with the typed number and the player's position, and 5 sends request 24 with the selected
 * entry's index.
 */
package game;

import java.util.Vector;

public final class BoardListScreen extends BaseScreen {
	private ScrollList list;

	public int selectedIndex;

	int itemSize;

	private int pageItemCount;

	public BoardListScreen(String title) {
		super(true);
		this.title = title;
		this.screenName = "BOARDLIST";
		this.backgroundColor = Game.screenBackground;
		// Message id 1000 comes back through handleMessage, where it opens the number-input
		// dialog.
		this.closeMessage = new Message(1000, Strings.get(189), this);
	}


	public final void paintBackground() {
		DisplayManager.graphics.setColor(2425856);
		DisplayManager.graphics.fillRect(0, 0, DisplayManager.width, DisplayManager.height);
	}

	public final void setItems(Vector v) {
		// Takes the previous list off the screen stack before a new one is built, so repeated
		// calls do not stack several grids.
		screenStack.remove(this.list);
		int count = v.size();
		// Cells are square: the larger icon side plus padding on both sides, e.g. a 24x20 icon
		// with padding 4 gives 32.
		int cellSize = Math.max(Resources.boardIcon.getHeight(), Resources.boardIcon.getWidth()) + (Layout.padding << 1);
		this.itemSize = cellSize;
		this.list = new GridList(this, 2, v);
		this.list.setArea(0, Layout.barHeight, DisplayManager.width, DisplayManager.height - (Layout.barHeight << 1));
		this.list.selectable = true;
		this.list.scrollable = true;
		this.list.padding = Layout.padding;
		// Columns are whole cells that fit inside the padded width; the leftover is shared as
		// columns + 1 equal gaps, e.g. width 176, padding 4, cell 32 gives 5 columns, 8 px left
		// over and a gap of 1.
		this.list.columns = (this.list.width - (this.list.padding << 1)) / cellSize;
		this.list.columnGap = (this.list.width - (this.list.padding << 1) - cellSize * this.list.columns) / (this.list.columns + 1);
		// Rounds the row count up: 11 items in 5 columns is 2 full rows plus 1 partial, giving 3.
		int row = count / this.list.columns;
		if (v.size() % this.list.columns != 0) ++row;
		this.list.contentSize.width = this.list.columns * cellSize;
		this.list.contentSize.height = row * cellSize;
		screenStack.add(this.list);
		this.list.selectAction = new Message(5, Strings.get(231), v, this);
		this.selectedIndex = 0;
		// Visible rows plus two spare rows, times the column count; a 160 px high list with 32 px
		// cells gives (5 + 2) * 5 = 35.
		this.pageItemCount = (this.list.height / cellSize + 2) * this.list.columns;
		this.list.refresh();
	}

	public final void handleMessage(Object o) {
		Message msg;
		Object[] objects = (Object[]) o;
		// The payload is an array whose first element is the Message being handled.
		switch ((msg = (Message) objects[0]).id) {
			case 1000: {
				Message message = new Message(1001, Strings.get(337), this);
				Game.showInput(Strings.get(189), message, Game.inputMode, 1);
				break;
			}
			case 1001: {
				Args form = (Args) BaseScreen.activeDialog;
				Game.showWaiting();
				// Integer.parseInt throws NumberFormatException when the typed text is not a
				// number, and nothing here catches it.
				Network.send(24, new int[]{Game.account.id, Integer.parseInt(form.getText(0)), BattleView.player.posX, BattleView.player.posY});
				break;
			}
			case 5: {
				// msg.data is the vector attached to the select message in setItems, so
				// selectedIndex must be within its size.
				BoardEntry boardEntry = (BoardEntry) ((Vector) msg.data).elementAt(this.selectedIndex);
				Game.showWaiting();
				Network.send(24, new int[]{Game.account.id, boardEntry.index, 100, Utils.lookup(Game.account.id)});
				break;
			}
		}
	}


	/**
	 * Static accessor for the page item count computed in setItems.
	 */
	static int getPageItemCount(BoardListScreen s) {
		return s.pageItemCount;
	}
}
