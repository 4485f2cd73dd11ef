/*
 * Builds a full-screen list that the server describes. read() adds image rows and text rows,
 * stacked top to bottom in a clipped, scrollable list, and then binds commands to each item's
 * action slots and to the screen's own soft keys. When a command is pressed, onEvent looks up the
 * flags stored for that item's index. Depending on them, it may drop the screen's icons from the
 * cache and go back, send the item index and action slot to the server, or both. Items are
 * addressed by the order they were added, so the server's indexes must match that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SelectionScreen extends MenuScreen {
	private final int roomId;          // id sent with server actions

    /**
     * Items are kept in the order they were added; that position is the index the server's action
     * bindings and onEvent use.
     */
    private final Vector items = new Vector();
    /**
     * Keys are Integer item indexes, with -1 for the screen itself; values hold the per-slot close
     * and send flags.
     */
    private final Hashtable flagsByKey = new Hashtable();
    private final String title;        // title text

    private BaseScreen list;
    /**
     * The y position for the next item. Each added item moves it down by its height plus a 5-pixel
     * gap.
     */
    private int nextY = 0;

    public SelectionScreen(int roomId, String title) {
        super(true);
        this.fullScreen = true;
        this.defaultFont = Fonts.getDefaultFont();
        this.roomId = roomId;
        this.title = title;
        reset();
    }

    /**
     * Must run before any item is added, because it creates the list the items go into. It also
     * drops all items and flags.
     */
    public final void reset() {
        this.items.removeAllElements();
        this.flagsByKey.clear();
        this.list = new BaseScreen();
        // The list starts at (15, 45) and ends rowHeight + 3 pixels above the bottom. For example,
        // a height of 320 with a rowHeight of 30 gives 320 - 30 - 3 - 45 = 242.
        this.list.setBounds(15, 45, Canvas.width - 30, Canvas.height - Layout.rowHeight - 3 - 45);
        this.list.clipChildren = true;
        this.list.scrollable = true;
        this.nextY = 0;
    }

    /*
     * S->C 62, a screen built by the server: i roomId, s title, i n, n x {b kind, z clickable;
     * kind 1 (image): s path, b align, z scaled, i frames, i row; else (text): s text, b align,
     * b font}, i m, m x {i item (-1: the screen), b action (0 left, 1 middle, 2 right), s label,
     * z close, z send}. It replaces a server screen that is shown, else opens over the current one.
     */
    static void read(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so each call here reads the stream fields in
        // message order.
        SelectionScreen screen = new SelectionScreen(in.readInt(), in.readUTF());
        for (int n = in.readInt(); n > 0; --n) {
            byte kind = in.readByte();
            boolean clickable = in.readBoolean();
            if (kind == 1) {
                screen.addImageItem(clickable, in.readUTF(), in.readByte(), in.readBoolean(), in.readInt(), in.readInt());
            } else {
                screen.addTextItem(clickable, in.readUTF(), in.readByte(), in.readByte());
            }
        }
        for (int m = in.readInt(); m > 0; --m) {
            screen.setItemActions(in.readInt(), in.readByte(), in.readUTF(), in.readBoolean(), in.readBoolean());
        }
        screen.showList();
        // A server screen already on top passes its history to the new one, which replaces it.
        // Otherwise, the current screen is saved as the background that clearBackground paints
        // underneath.
        MenuScreen shown = Canvas.getCurrentScreen();
        if (shown instanceof SelectionScreen) {
            screen.history = shown.history;
            screen.showScreen(0, false);
        } else {
            Limits.background = shown;
            screen.showScreen(1, true);
        }
    }

    /**
     * Called after all items are added. It scrolls back to the top, lays out the list and gives it
     * focus.
     */
    public final void showList() {
        this.list.scrollY = 0;
        this.rootContainer.add(this.list);
        this.list.layoutItems(1);
        this.list.setFocused(true);
        this.list.moveFocus(true, 0, 1);
    }

    /**
     * An image row starts only 4 pixels high, so nextY moves by 4 + 5 = 9. The real height is
     * applied later, when AnimatedIconItem loads its image and lays out the list again.
     */
    public final AnimatedIconItem addImageItem(boolean clickable, String path, int alignment, boolean scale, int frames, int rowInStrip) {
        AnimatedIconItem item = new AnimatedIconItem(this);
        item.kind = 1;
        item.imagePath = path;
        item.alignment = (byte)alignment;
        item.scaled = scale;
        this.items.addElement(item);
        item.setSize(Canvas.width - 30, 4);
        this.list.add(item);
        item.setPosition(0, this.nextY);
        this.nextY += item.height + 5;
        item.focusable = clickable;
        // frames must be at least 1, because painting divides the strip width by it.
        item.frameCount = frames;
        item.frameRow = rowInStrip;
        return item;
    }

    public final void addTextItem(boolean clickable, String text, int alignment, int fontIndex) {
        TextLinesItem item = new TextLinesItem(this);
        item.kind = 0;
        item.fontId = (byte)fontIndex;
        item.alignment = (byte)alignment;
        item.text = text;
        item.lines = Fonts.get(item.fontId).wrapText(text, Canvas.width - 30);
        this.items.addElement(item);
        // The height is lines * font height + 4. For example, 3 lines of a 14-pixel font gives 46,
        // so the next item starts 51 pixels lower.
        item.setSize(Canvas.width - 30, item.lines.length * Fonts.get(item.fontId).getHeight() + 4);
        this.list.add(item);
        item.setPosition(0, this.nextY);
        this.nextY += item.height + 5;
        item.focusable = clickable;
    }

    // registers the command for one action slot of an item; itemIndex -1 means the screen itself
    public final void setItemActions(int itemIndex, int actionIndex, String actionText, boolean closes, boolean sends) {
        // One flags object is created lazily for each item index. Later calls for the same item
        // fill other slots of that same object, and repeating a slot overwrites it.
        ItemFlags flags = (ItemFlags)this.flagsByKey.get(new Integer(itemIndex));
        if (flags == null) {
            flags = new ItemFlags(this);
            this.flagsByKey.put(new Integer(itemIndex), flags);
        }
        // actionIndex must be 0 to 2; any other value throws an ArrayIndexOutOfBoundsException
        // here, before any command is set.
        ItemFlags.getClosesScreen(flags)[actionIndex] = closes;
        ItemFlags.getSendsAction(flags)[actionIndex] = sends;

        if (itemIndex == -1) {
            switch (actionIndex) {
                case 0:
                    // The command id is the action slot and its data is the item index; onEvent
                    // uses both to find the flags.
                    this.commandLeft = new Command(0, actionText, new Integer(itemIndex), this);
                    return;
                case 1:
                    this.commandMiddle = new Command(1, actionText, new Integer(itemIndex), this);
                    return;
                case 2:
                    this.commandRight = new Command(2, actionText, new Integer(itemIndex), this);
                    return;
            }
            return;
        }

        // itemIndex must be a valid position in items, otherwise elementAt throws.
        SelectionItem item = (SelectionItem)this.items.elementAt(itemIndex);
        switch (actionIndex) {
            case 0:
                item.leftCommand = new Command(0, actionText, new Integer(itemIndex), this);
                return;
            case 1:
                // The middle slot becomes the item's own select command.
                item.command = new Command(1, actionText, new Integer(itemIndex), this);
                return;
            case 2:
                item.rightCommand = new Command(2, actionText, new Integer(itemIndex), this);
                return;
        }
    }

    @Override
    public final void onEvent(Object payload) {
        Object[] args = (Object[])payload;
        Command cmd = (Command)args[0];
        Integer key = (Integer)cmd.data;
        ItemFlags flags = (ItemFlags)this.flagsByKey.get(key);

        boolean localClose = false;
        boolean serverWork = false;
        // commandId equals the action slot, because setItemActions creates every command that way.
        int actionIdx = cmd.commandId;
        if (flags != null) {
            localClose = ItemFlags.getClosesScreen(flags)[actionIdx];
            serverWork = ItemFlags.getSendsAction(flags)[actionIdx];
        }

        // Closing happens before sending, and a single press can do both.
        if (localClose) {
            // unload image from cache for images only
            for (int i = 0; i < this.items.size(); ++i) {
                SelectionItem item = (SelectionItem)this.items.elementAt(i);
                if (item.kind == 1) {
                    // Each icon image this screen loaded is removed from the shared cache, so the
                    // cache does not keep it after the screen closes.
                    Limits.imageCache.removeImage(((AnimatedIconItem)item).imagePath);
                }
            }
            this.goBack(null);
        }
        if (serverWork) {
            int itemKey = key;
            // The packet carries the room id, the item index (-1 for a screen command) and the
            // action slot.
            Packet packet = new Packet(81);
            packet.writeByte(100);
            packet.writeInt(this.roomId);
            packet.writeInt(itemKey);
            packet.writeInt(cmd.commandId);
            Flow.instance.send(packet);
            packet.close();
            GameCore.showWaiting();
        }
    }

    @Override
    public final void clearBackground() {
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
        // Paints the screen saved underneath, then draws the title panel and the list panel on top
        // of it.
        Limits.background.paint();
        Layout.drawPanel(10, 20, Canvas.width - 20, 22);
        // The title is centred on the screen at y 22, inside the title panel that starts at y 20.
        Fonts.getDefaultFont().drawString(Canvas.graphics, this.title, Canvas.centerX, 22, Graphics.TOP | Graphics.HCENTER);
        Layout.drawPanel(10, 42, Canvas.width - 20, Canvas.height - Layout.rowHeight - 42);
    }

    static BaseScreen getList(SelectionScreen screen) {
        return screen.list;
    }
}
