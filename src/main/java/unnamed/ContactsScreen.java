/*
 * Builds a three-tab mailbox screen: tab 0 holds friend messages, tab 1 event messages and tab 2
 * admin messages. Entries wait in the static groups vectors until showScreen rebuilds a scrollable
 * panel of ContactCells for each group. The position of a cell in its panel matches the position
 * of its entry in the group, and deletion relies on that. Viewing or deleting an entry sends a
 * request keyed by the entry's item id. The options menu can also start a MailComposer. cinitclone
 * must run again after clears, before a new screen is built.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContactsScreen extends MenuScreen {

  /**
   * One vector per tab, shared by every instance because the field is static.
   */
  private static Vector[] groups;

  private Image readIcon;

  private Image unreadIcon;

  private BaseScreen[] panels;

  private TabPanel tabBar;

  static {
    Static.regClass(8);
    cinitclone();
  }

  public ContactsScreen() {
    super(true);
    this.screenId = "MESSAGE";
    this.commandRight = Command.backCommand;
    this.commandLeft = new Command(1, "Tùy chọn", this);
    for (int i = 0; i < 3; i++) {
      // Allocates the group vectors that the static initializer left empty; every constructor call
      // replaces them.
      groups[i] = new Vector();
    }
    try {
      this.unreadIcon = Image.createImage("/pet/thuchuadoc.png");
      this.readIcon = Image.createImage("/pet/thudocroi.png");
    } catch (IOException e) {
      e.printStackTrace();
    }
    this.panels = new BaseScreen[3];
  }

  /**
   * Resets the screen before it is refilled: empties the root container and all groups, and drops
   * the panels and the tab bar.
   */
  public final void clearEntries() {
    this.rootContainer.clear();
    for (int i = 0; i < 3; i++) {
      groups[i].removeAllElements();
      panels[i] = null;
    }
    tabBar = null;
  }

  public final void showScreen(int focusIndex, boolean clear) {
    super.showScreen(focusIndex, clear);

    // Picks the first group that has entries, so the tab with content opens first; -1 means every
    // group is empty.
    int activeIndex = -1;
    for (int i = 0; i < 3; i++) {

      int n = groups[i].size();
      if (n > 0) {
        activeIndex = i;
        break;
      }
    }
    tabBar = new TabPanel(0, 0, rootContainer.width, Canvas.height - Layout.buttonHeight);
    tabBar.tabStrip.autoSize = true;
    rootContainer.add(tabBar, false);
    for (int groupIdx = 0; groupIdx < 3; groupIdx++) {
      panels[groupIdx] = new BaseScreen(
        0,
        Layout.titleBarHeight,
        rootContainer.width,
        Canvas.height - 2 * Layout.titleBarHeight);
      panels[groupIdx].scrollable = (true);

      BaseScreen panel = panels[groupIdx];
      Vector entries = groups[groupIdx];
      if (panel == null) {
        panel =
          new BaseScreen(
            0,
            Layout.titleBarHeight,
            this.rootContainer.width,
            Canvas.height - 2 * Layout.titleBarHeight);
        panel.scrollable = (true);
      }
      if (entries.isEmpty()) {
        // An empty group shows a single heading instead of cells.
        Heading empty = new Heading(Strings.get(307));
        empty.alignment = Graphics.TOP | Graphics.HCENTER;
        panel.add(empty);
      }
      int n = entries.size();
      for (int i = 0; i < n; i++) {
        ContactEntry entry = (ContactEntry) entries.elementAt(i);
        ContactCell cell = new ContactCell(this, entry);
        // The command carries the entry itself, so the view handler needs no lookup.
        cell.command = new Command(2, "Xem", entry, this);

        panel.add(cell, false);
      }
      panels[groupIdx].spacing = (Layout.iconInset);
      panels[groupIdx].layoutItems(1);
    }

    tabBar.addTab("Bạn bè", panels[0]);
    tabBar.addTab("Sự kiện", panels[1]);
    tabBar.addTab("Admin", panels[2]);
    // Without any entries, no tab is selected and clearTabs(0) runs instead.
    if (activeIndex != -1) tabBar.selectTab(activeIndex);
    else tabBar.setSelectedIndex(0);
  }

  public final void addFriend(
    int id, String title, String from, String body, boolean read) {
    ContactEntry entry = new ContactEntry(this, id, title, from, body, read);
    groups[0].addElement(entry);
  }

  public final void addAdmin(
    int id, String title, String from, String body, boolean read) {
    ContactEntry entry = new ContactEntry(this, id, title, from, body, read);
    groups[2].addElement(entry);
  }

  public final void addEvent(
    int id, String title, String from, String body, boolean read) {
    ContactEntry entry = new ContactEntry(this, id, title, from, body, read);
    groups[1].addElement(entry);
  }

  /**
   * Searches the groups in order 0 to 2 and stops at the first entry whose item id matches. It
   * then removes that entry from its vector and the matching cell from its panel, so the two stay
   * aligned by index.
   */
  private void removeEntry(int id) {
    int entryIndex = -1;
    int groupIndex = -1;
    for (int group = 0; group < 3; group++) {
      for (int i = 0; i < groups[group].size(); i++) {
        ContactEntry entry = (ContactEntry) groups[group].elementAt(i);
        if (entry.itemId == id) {
          entryIndex = i;
          break;
        }
      }
      if (entryIndex != -1) {
        groupIndex = group;
        break;
      }
    }
    if (entryIndex != -1) {
      ContactEntry entry = (ContactEntry) groups[groupIndex].elementAt(entryIndex);
      groups[groupIndex].removeElementAt(entryIndex);
      BaseScreen container = panels[groupIndex];
      for (int i = 0; i < container.items.length; i++) {
        // The cast holds because a group with an entry to remove has only ContactCells in its
        // panel.
        ContactCell cell = (ContactCell) container.items[i];
        if (cell.entry == entry) {
          System.out.println("removed");
          container.remove(cell);
          break;
        }
      }
    }
  }

  public final void onEvent(Object eventData) {
    Command cmd;
    switch ((cmd = (Command) ((Object[]) eventData)[0]).commandId) {
      case 1:
        Vector items = new Vector();
        items.addElement(new Command(11, "Xóa", this));
        items.addElement(new Command(12, "Gửi thư", this));
        showPopupMenu(items, 0);
        break;
      case 2:
        ContactEntry entry = (ContactEntry) cmd.data;
        // The confirm dialog shows the title and body. A read request (sub-code 16) is then sent
        // and the entry is marked read, which changes its icon.
        GameCore.showConfirm(
          entry.title,
          entry.body,
          null,
          null,
          Command.backCommand,
          true);
        int id = entry.itemId;
        Packet packet = new Packet(121);
        packet.writeByte(16);
        packet.writeInt(id);
        Flow.instance.send(packet);
        packet.close();
        entry.read = true;
        break;
      case 11:
        int tab = tabBar.getSelectedIndex();
        if (tab != -1) {
          BaseScreen container = panels[tab];
          int index = container.getFocusIndex();
          if (index != -1) {

            // The focused cell index is used directly as the vector index, which depends on panel
            // order matching group order.
            ContactEntry focusedEntry = (ContactEntry) groups[tab].elementAt(index);
            id = focusedEntry.itemId;
            packet = new Packet(121);
            packet.writeByte(17);
            packet.writeInt(id);
            Flow.instance.send(packet);
            packet.close();
            // The entry is removed locally right after the delete request (sub-code 17) is sent,
            // without waiting for a reply.
            removeEntry(focusedEntry.itemId);
          }
        }
        break;
      case 12:
        new MailComposer().openComposer();
        break;
    }
  }

  static Image getReadIcon(ContactsScreen screen) {
    return screen.readIcon;
  }

  static Image getUnreadIcon(ContactsScreen screen) {
    return screen.unreadIcon;
  }

  public static void cinitclone() {
    groups = new Vector[3];
  }

  public static void clears() {
    groups = null;
  }
}
