/*
 * Builds the check-in reward screen from a server message. The entries are stacked with no gaps
 * inside a clipped, scrollable container that sits between the title bar and the bottom bar. The
 * right soft key goes back, and the middle command sends a confirm through ConfirmAction. The font
 * field is set before the constructor body runs, because RewardEntryItem reads it through getFont
 * while the items are being built.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class RewardScreen extends MenuScreen {
	private final Vector entries;       // reward entries
    private final Label font = Fonts.getDefaultFont();
    private int selectedIndex;

    public RewardScreen(Vector entries, int selectedIndex) {
        super(true);
        this.subtitle = "B\u00e1o danh nh\u1eadn th\u01b0\u1edfng";
        this.entries = entries;
        this.selectedIndex = selectedIndex;
        // The container's height leaves one title-bar height free at both the top and the bottom
        // of the screen.
        BaseScreen scroll = new BaseScreen(0, Layout.titleBarHeight, Canvas.width, Canvas.height - 2 * Layout.titleBarHeight);
        scroll.clipChildren = true;
        scroll.scrollable = true;
        int y = 0;
        for (int i = 0; i < this.entries.size(); ++i) {
            NamedOptions entry = (NamedOptions)this.entries.elementAt(i);
            RewardEntryItem item = new RewardEntryItem(this, entry.title, entry.items, i);
            item.setPosition(2, y);
            scroll.add(item);
            // Each entry starts exactly where the previous one ends, because y adds up the item
            // heights.
            y += item.height;
        }
        this.rootContainer.add(scroll);
        scroll.layoutItems(1);
        scroll.setFocused(true);
        // Command id 3 is the value onEvent checks to go back.
        this.commandRight = new Command(3, Strings.get(0), this);
        this.commandMiddle = new Command(0, "Nh\u1eadn", new ConfirmAction(this));
    }

    // S->C 60, the check-in rewards: i today, i n, n x {s title, i m, m x s line}.
    static void read(DataInputStream in) throws IOException {
        // The day index becomes the selected index, so that entry is focused and highlighted. If
        // the count is 0 or negative, the loop never runs and the screen opens empty.
        int today = in.readInt();
        Vector entries = new Vector();
        for (int n = in.readInt(); n > 0; --n) {
            String title = in.readUTF();
            String[] lines = new String[in.readInt()];
            for (int i = 0; i < lines.length; ++i) {
                lines[i] = in.readUTF();
            }
            entries.addElement(new NamedOptions(title, lines));
        }
        new RewardScreen(entries, today).showScreen(1, true);
    }

    // The right soft key (command 3) goes back.
    public final void onEvent(Object data) {
        // Every other command id is passed on to the MenuScreen handling.
        if (((Command) ((Object[]) data)[0]).commandId == 3) {
            goBack(this);
        } else {
            super.onEvent(data);
        }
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
