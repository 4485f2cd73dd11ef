/*
 * Builds a titled screen holding a vertical scrolling list of text and image entries, each placed
 * below the previous one with a 5-pixel gap. Commands for soft keys are attached per entry, or to
 * the screen itself with index -1, and each carries its entry index so handle can look up that
 * entry's flags. An entry must be added before setCommand names its index. Choosing a command can
 * close the screen, releasing image entries, and can report the entry and slot to the server.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ContentScreen extends BaseScreen {
	private final int roomId;
	private final Vector entries = new Vector();
	/**
	 * Maps an Integer entry index, or -1 for the screen's own commands, to that entry's ItemFlags.
	 */
	private final Hashtable entryFlags = new Hashtable();
	private final String title;
	private ScrollList listView;
	/**
	 * Y offset for the next added entry inside the list.
	 */
	private int nextY = 0;

	public ContentScreen(int roomId, String title) {
		super(true);
		this.focusable = true;
		this.font = Resources.getDefaultFont();
		this.roomId = roomId;
		this.title = title;
		this.reset();
	}

	/**
	 * Clearing entries and flags together keeps flag keys in step with entry indexes. The list
	 * fills the panel drawn below the title: on a 240x320 screen with a 30-pixel footer it is 210
	 * wide and 242 tall.
	 */
	public final void reset() {
		this.entries.removeAllElements();
		this.entryFlags.clear();
		this.listView = new ScrollList();
		this.listView.setBounds(15, 45,
				DisplayManager.screenWidth - 30,
				DisplayManager.screenHeight - Layout.footerHeight
						- 3 - 45);
		this.listView.circular = true;
		this.listView.showScrollbar = true;
		this.nextY = 0;
	}

	/**
	 * Must run after reset, since it attaches whichever list reset last created.
	 */
	public final void layout() {
		this.listView.scrollOffset = 0;
		this.container.add(this.listView);
		this.listView.setColumns(1);
		this.listView.setCircular(true);
		this.listView.configure(true, 0, 1);
	}

	/**
	 * Image entries start with a 4-pixel placeholder height, so nextY advances by that placeholder
	 * rather than the image's real height. frameCount must be set before the first draw, which
	 * divides the image width by it.
	 */
	public final AnimatedItem addImageItem(boolean selectable, String imageName,
			int anchor, boolean scaled, int frameCount, int dynamicAnim) {
		AnimatedItem item = new AnimatedItem(this);
		// Type 1 marks image entries; handle relies on it to cast and release their images.
		item.itemType = 1;
		item.imageName = imageName;
		item.anchor = (byte) anchor;
		item.scaled = scaled;
		this.entries.addElement(item);
		item.setSize(DisplayManager.screenWidth - 30, 4);
		this.listView.addItem(item);
		item.setPosition(0, this.nextY);
		this.nextY += item.height + 5;
		item.selectable = selectable;
		item.frameCount = frameCount;
		item.frameWidthScale = dynamicAnim;
		return item;
	}

	/**
	 * The text is wrapped once here to the list width, and the height is lines times line height
	 * plus 4; three lines at 12 pixels give 40.
	 */
	public final void addTextItem(boolean selectable, String text, int anchor,
			int fontId) {
		TextItem item = new TextItem(this);
		item.itemType = 0;
		item.fontId = (byte) fontId;
		item.anchor = (byte) anchor;
		item.label = text;
		item.lines = Resources.getRenderer(item.fontId).wrap(text,
				DisplayManager.screenWidth - 30);
		entries.addElement(item);
		item.setSize(
				DisplayManager.screenWidth - 30,
				item.lines.length * Resources.getRenderer(item.fontId).getLineHeight()
						+ 4);
		this.listView.addItem(item);
		item.setPosition(0, this.nextY);
		this.nextY += item.height + 5;
		item.selectable = selectable;
	}

	/**
	 * Slot 0, 1 and 2 choose the left soft key, right soft key or menu command; slots outside 0 to
	 * 2 fail on the 3-element flag arrays. Calling it again for the same index and slot overwrites
	 * the earlier flags and command.
	 */
	public final void setCommand(int entryIndex, int slot, String label,
			boolean enabled, boolean visible) {
		ItemFlags flags = (ItemFlags) this.entryFlags.get(new Integer(entryIndex));
		if (flags == null) {
			flags = new ItemFlags(this);
			this.entryFlags.put(new Integer(entryIndex), flags);
		}
		ItemFlags.getEnabledFlags(flags)[slot] = enabled;
		ItemFlags.getVisibleFlags(flags)[slot] = visible;
		if (entryIndex == -1) {
			switch (slot) {
			case 0:
				this.softLeft = new Message(0, label, new Integer(entryIndex),
						this);
				return;
			case 1:
				this.softRight = new Message(1, label, new Integer(entryIndex),
						this);
				return;
			case 2:
				this.menuCommand = new Message(2, label,
						new Integer(entryIndex), this);
				return;
			default:
				return;
			}
		}
		// Index -1 returned above, so here the index must name an existing entry.
		SelectionItem item = (SelectionItem) this.entries.elementAt(entryIndex);
		switch (slot) {
		case 0:
			item.leftCommand = new Message(0, label, new Integer(entryIndex),
					this);
			return;
		case 1:
			item.rightCommand = new Message(1, label, new Integer(entryIndex),
					this);
			return;
		case 2:
			item.menuCommand = new Message(2, label, new Integer(entryIndex),
					this);
			return;
		default:
			return;
		}
	}

	/**
	 * The Message arrives as the first element of an Object array; its data is the entry index and
	 * its id the slot. An entry with no stored flags does nothing.
	 */
	public final void handle(Object data) {
		Message message = (Message) ((Object[]) data)[0];
		Integer selectedId = (Integer) message.data;
		ItemFlags flags = (ItemFlags) this.entryFlags.get(selectedId);
		boolean enabled = false;
		boolean visible = false;
		int slot = message.id;
		if (flags != null) {
			enabled = ItemFlags.getEnabledFlags(flags)[slot];
			visible = ItemFlags.getVisibleFlags(flags)[slot];
		}
		// The first flag closes the screen, the second reports the choice to the server.
		if (enabled) {
			// Images are released by name only when the screen closes, so an entry's image stays
			// loaded while the screen is shown.
			for (int i = 0; i < this.entries.size(); i++) {
				SelectionItem entry = (SelectionItem) this.entries.elementAt(i);
				if (entry.itemType == 1)
					IconSheet.images.release(((AnimatedItem) entry).imageName);
			}

			this.navigateTo((BaseScreen) null);
		}
		if (visible) {
			// Reports the room, the chosen entry index and the slot.
			Packet packet = new Packet(81);
			packet.writeByte(100);
			packet.writeInt(this.roomId);
			packet.writeInt(selectedId.intValue());
			packet.writeInt(slot);
			Network.connection.send(packet);
			packet.close();
			Game.returnToMenu();
		}
	}

	/**
	 * Paints the screen frame: a black background, a title panel from y 20 to 42, and a content
	 * panel from y 42 down to the footer.
	 */
	public final void drawContent() {
		DisplayManager.graphics.setColor(0);
		DisplayManager.graphics.fillRect(0, 0,
				DisplayManager.screenWidth,
				DisplayManager.screenHeight);
		IconSheet.background.paint();
		Layout.drawPanel(10, 20,
				DisplayManager.screenWidth - 20,
				22);
		Resources.getDefaultFont().drawText(DisplayManager.graphics,
				this.title, DisplayManager.centerX,
				22,
				Graphics.HCENTER | Graphics.TOP);
		Layout.drawPanel(
				10,
				42,
				DisplayManager.screenWidth - 20,
				DisplayManager.screenHeight
						- Layout.footerHeight
						- 42);
	}

	/**
	 * Lets AnimatedItem reach the private list to reset it after its image loads.
	 */
	static ScrollList getListView(ContentScreen screen) {
		return screen.listView;
	}
}
