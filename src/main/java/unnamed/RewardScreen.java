package unnamed;

import java.util.Vector;

public final class RewardScreen extends MenuScreen {
	private final Vector entries;       // reward entries
    private final Label font = TextFont.defaultFont;
    private int selectedIndex;

    public RewardScreen(Vector entries, int selectedIndex) {
        super(true);
        this.subtitle = "B\u00e1o danh nh\u1eadn th\u01b0\u1edfng";
        this.entries = entries;
        RewardScreen screen = this;
        BaseScreen scroll = new BaseScreen(0, Layout.titleBarHeight, Canvas.width, Canvas.height - 2 * Layout.titleBarHeight);
        scroll.clipChildren = true;
        scroll.scrollable = true;
        int y = 0;
        for (int i = 0; i < screen.entries.size(); ++i) {
            NamedOptions entry = (NamedOptions)screen.entries.elementAt(i);
            RewardEntryItem item = new RewardEntryItem(screen, entry.title, entry.items, i);
            item.setPosition(2, y);
            scroll.add(item);
            y += item.height;
        }
        screen.rootContainer.add(scroll);
        scroll.layoutItems(1);
        scroll.setFocused(true);
        this.commandRight = Command2.backCommand;
        this.commandMiddle = new Command2(0, "Nh\u1eadn", new ConfirmAction(this));
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void clearBackground() {
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
    }

    static Label getFont(RewardScreen screen) {
        return screen.font;
    }

    static int getSelectedIndex(RewardScreen screen) {
        return screen.selectedIndex;
    }
}
