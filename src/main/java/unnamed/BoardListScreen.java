/*
 * Shows a scrollable thumbnail grid of boards and turns a pick into a Flow.send request with id
 * 24, showing the waiting screen first. setItems must run before a grid pick arrives, since it
 * builds the grid, attaches command 5 carrying the item vector and resets selectedIndex. The left
 * command instead opens a numeric input popup whose confirm command 1001 comes back to onEvent,
 * which reads the typed number from the current dialog.
 */
package unnamed;

import java.util.Vector;

public final class BoardListScreen extends MenuScreen {

    public int selectedIndex;

    private BaseScreen list;
    int itemSpacing;
    private int maxVisible;
    private int nextScreen;

    public BoardListScreen(String title) {
        super(true);
        this.subtitle = title;
        screenId = "BOARDLIST";
        nextScreen = GameCore.boardMenu;
        commandLeft = new Command(1000, Strings.get(189), this);
        commandRight = Command.backCommand;
    }

    public final void clearBackground() {
        Canvas.graphics.setColor(2425856);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
    }

    public final void setItems(Vector items) {
        rootContainer.remove(list);
        int count = items.size();

        // Square cells: the icon's longer side plus a gap on each side, used for both preferred
        // width and height.
        itemSpacing = Math.max(Fonts.iconImage.getHeight(), Fonts.iconImage.getWidth()) + (Layout.gapSize << 1);

        list = new ThumbnailGridView(this, 2, items);
        list.setBounds(0, Layout.margin, Canvas.width, Canvas.height - (Layout.margin << 1));
        list.focusable = true;
        list.scrollable = true;
        list.padding = Layout.gapSize;
        // Columns fit the width minus padding on both sides, and the gap spreads the leftover over
        // columns + 1 spaces; width 240, padding 4 and spacing 40 give 5 columns and a gap of (232
        // - 200) / 6 = 5.
        list.columns = (list.width - 2 * list.padding) / itemSpacing;
        list.gap = (list.width - 2 * list.padding - itemSpacing * list.columns) / (list.columns + 1);

        // Rounds up: 11 items in 5 columns give 2 full rows plus a partial one, so 3.
        int rows = count / list.columns;
        if (items.size() % list.columns != 0) rows += 1;
        list.preferredSize.width = list.columns * itemSpacing;
        list.preferredSize.height = rows * itemSpacing;
        this.rootContainer.add(list);
        list.command = new Command(5, Strings.get(231), items, this);
        selectedIndex = 0;
        // Visible rows plus two extra, times columns; read back through getMaxVisible.
        maxVisible = (list.height / itemSpacing + 2) * list.columns;

        list.layout();
        list.requestFocus();
    }

    public final void onEvent(Object event) {
        Command command;
        // The event is an Object array whose first element is the Command that fired.
        switch ((command = (Command) ((Object[]) event)[0]).commandId) {
            case 1000:
                Command newEvent = new Command(1001, Strings.get(337), this);
                GameCore.showInputPopup(Strings.get(189), newEvent,
                        GameCore.owner, 1);
                break;

            case 1001:
                InputDialog popup = (InputDialog) MenuScreen.currentDialog;
                GameCore.showWaiting();
                // Integer.parseInt throws NumberFormatException when the typed text is not a
                // decimal integer.
                int levelId = Integer.parseInt(popup.getItemText(0));
                Flow.send(24, new int[] { GameCore.gameInfo.code, levelId, Game.player.x, Game.player.y });
                break;

            case 5:
                NumericValue selected = (NumericValue) ((Vector) command.data).elementAt(selectedIndex);
                GameCore.showWaiting();
                Flow.send(24, new int[] { GameCore.gameInfo.code, selected.index, 100, Level.of(GameCore.gameInfo.code) });
                break;

            default:
                super.onEvent(event);
        }
    }

    static int getMaxVisible(BoardListScreen screen) {
        return screen.maxVisible;
    }
}
