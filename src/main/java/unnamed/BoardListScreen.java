package unnamed;

import java.util.Vector;

public final class BoardListScreen extends MenuScreen {

    public int selectedIndex;

    private BaseScreen list;
    int itemSpacing;
    private int maxVisible;

    public BoardListScreen(String title) {
        super(true);
        this.title = title;
        key = "BOARDLIST";
        nextScreen = GameCore.boardMenu;
        command = new Command2(1000, Strings.get(189), this);
    }

    public final void paint() {
        Canvas.graphics.setColor(2425856);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
    }

    public final void setItems(Vector items) {
        screens.remove(list);
        int count = items.size();

        itemSpacing = Math.max(Fonts.iconImage.getHeight(), Fonts.iconImage.getWidth()) + (Layout.padding << 1);

        list = new ThumbnailGridView(this, 2, items);
        list.setBounds(0, Layout.margin, Canvas.width, Canvas.height - (Layout.margin << 1));
        list.wrap = true;
        list.centered = true;
        list.padding = Layout.padding;
        list.columns = (list.areaWidth - 2 * list.padding) / itemSpacing;
        list.gap = (list.areaWidth - 2 * list.padding - itemSpacing * list.columns) / (list.columns + 1);

        int rows = count / list.columns;
        if (items.size() % list.columns != 0) rows += 1;
        list.contentSize.width = list.columns * itemSpacing;
        list.contentSize.height = rows * itemSpacing;
        this.screens.add(list);
        list.command = new Command2(5, Strings.get(231), items, this);
        selectedIndex = 0;
        maxVisible = (list.areaHeight / itemSpacing + 2) * list.columns;

        list.layout();
    }

    public final void handleEvent(Object event) {
        Command2 event_;
        switch ((event_ = (Command2) ((Object[]) event)[0]).id) {
            case 1000:
                Command2 newEvent = new Command2(1001, Strings.get(337), this);
                GameCore.showInputPopup(Strings.get(189), newEvent,
                        GameCore.owner, 1);
                break;

            case 1001:
                MessageDialog2 popup = (MessageDialog2) current;
                GameCore.beginRequest();
                int levelId = Integer.parseInt(popup.getValue(0));
                Flow.send(24, new int[] { GameCore.profile.id, levelId, Game.instance.minValue, Game.instance.maxValue });
                break;

            case 5:
                Vector items;
                ListItem selected = (ListItem) (items = (Vector) event_.data).elementAt(selectedIndex);
                GameCore.beginRequest();
                Flow.send(24, new int[] { GameCore.profile.id, selected.id, 100, Level.of(GameCore.profile.id) });
                break;
        }
    }

    static int getMaxVisible(BoardListScreen screen) {
        return screen.maxVisible;
    }
}
