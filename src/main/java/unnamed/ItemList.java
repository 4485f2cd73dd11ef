package unnamed;

import java.util.Vector;

/*
 * A list screen the server fills (packets 122/6, 122/8, 122/10; MessageHandler.showList): one row
 * per Item. Picking an enabled row, or one of the actions a 122/8 row carries (its values and
 * lines), answers 122: byte 6, int list id, int item id, int action id (-1 for the row itself).
 */
public final class ItemList extends MenuScreen {
    public int id;
    public byte kind;
    private BaseScreen list;

    public ItemList() {
        super(true);
        this.commandRight = Command.backCommand;
    }

    public final void setItems(Vector items) {
        if (list != null) {
            rootContainer.remove(list);
        }
        list = new BaseScreen(0, Layout.titleBarHeight, Canvas.width, Canvas.height - 2 * Layout.titleBarHeight);
        list.scrollable = true;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            ItemView row = new ItemView(item, 0, 0, Canvas.width, Layout.barWidth);
            row.command = new Command(0, item.titleText, item, this);
            list.add(row, false);
        }
        list.spacing = Layout.iconInset;
        list.layoutItems(1);
        rootContainer.add(list, false);
    }

    public final void setTargetId(int id) {
        this.id = id;
    }

    public final void onEvent(Object data) {
        Command command = (Command) ((Object[]) data)[0];
        if (command.data instanceof int[]) {
            // an action of a row, data {item id, action id}
            int[] pick = (int[]) command.data;
            hidePopupMenu();
            send(pick[0], pick[1]);
            return;
        }
        if (!(command.data instanceof Item)) {
            super.onEvent(data);
            return;
        }
        Item item = (Item) command.data;
        if (!item.enabled) {
            return;
        }
        if (item.values != null && item.values.length > 0) {
            Vector actions = new Vector();
            for (int i = 0; i < item.values.length; i++) {
                actions.addElement(new Command(1, item.lines[i], new int[] { item.id, item.values[i] }, this));
            }
            showPopupMenu(actions, 0);
            return;
        }
        send(item.id, -1);
    }

    private void send(int itemId, int action) {
        Packet packet = new Packet(122);
        packet.writeByte(6);
        packet.writeInt(id);
        packet.writeInt(itemId);
        packet.writeInt(action);
        Flow.instance.send(packet);
        packet.close();
        GameCore.showWaiting();
    }
}
