/*
 * The soft-key popup menu: one row per command, framed, just above the bottom bar. The fire key,
 * the middle soft key or a tap on a row closes the menu and runs that row's command; the right
 * soft key only closes it. owner is the item that had the focus before the menu opened.
 */
package unnamed;

import java.util.Vector;

public final class PopupMenu extends BaseScreen implements Callback {
    public ScreenBase owner;
    private Vector commands;

    public PopupMenu() {
        border = 3;
        cyclic = true;
        command = new Command(1, Strings.get(7), this);
        rightCommand = new Command(0, Strings.get(0), this);
    }

    /**
     * Builds one row per Command of commands, the row at index to be focused.
     */
    public final void setItems(Vector commands, int index) {
        clear();
        this.commands = commands;
        int rowWidth = 0;
        for (int i = 0; i < commands.size(); i++) {
            ChoiceItem row = new ChoiceItem(((Command) commands.elementAt(i)).label);
            row.command = command;
            add(row);
            rowWidth = Math.max(rowWidth, row.width);
        }
        for (int i = 0; i < items.length; i++) {
            items[i].width = rowWidth;
        }
        width = 0;
        height = 0;
        layoutItems(1);
        setPosition(0, Canvas.height - Layout.buttonHeight - height);
        activeChild = getChild(index);
        if (parent != null && activeChild != null) {
            activeChild.requestFocus();
        }
    }

    public final boolean handleKey(int type, int keyCode) {
        if (type == 1 && keyCode == -5) {
            onEvent(new Object[]{command, this});
            return true;
        }
        return super.handleKey(type, keyCode);
    }

    public final void paintBackground() {
        Layout.paintSelectionFill(this);
    }

    protected final void paintBorder() {
        Layout.paintSelectionBox(this);
    }

    public final void onEvent(Object data) {
        Command cmd = (Command) ((Object[]) data)[0];
        int index = getFocusIndex();
        closeAll();
        if (cmd == command && index >= 0) {
            Command chosen = (Command) commands.elementAt(index);
            chosen.onEvent(new Object[]{chosen, this});
        }
    }

    /**
     * Closes the popup menu of the current screen.
     */
    public static void closeAll() {
        MenuScreen screen = Canvas.getCurrentScreen();
        if (screen != null && screen.popupMenu != null) {
            screen.hidePopupMenu();
        }
    }
}
