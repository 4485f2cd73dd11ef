/*
 * Builds a message screen with three tabs whose entries live in a static array of three Vectors
 * shared by every instance. The add methods append FriendEntry records to one tab's Vector.
 * showScreen turns each Vector into a ScrollList of FriendItem rows and attaches the lists to a
 * tab menu. handle answers the option menu, opens an entry, or deletes the focused entry on both
 * the server and the screen. createTitleBar empties the Vectors and drops the lists, so entries
 * must be added again before the next showScreen.
 */
package game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListPanel extends BaseScreen {
   private MenuBox friendMenu;
   private ScrollList[] tabLists;
   private static Vector[] friendLists;      // 3 mảng gồm các mục ( 3 tab phía dưới)
   private Image unreadIcon;                 // thư chưa đọc
   private Image readIcon;                   // thư đã đọc

   static {          // khởi tạo mảng friendLists
      // The class initializer only allocates the array of three slots; the Vectors themselves are
      // created by the constructor, so a panel must be built before any add method is called.
      Static.regClass(8);
      cinitclone();
   }

   public ListPanel() {
      super(true);
      this.screenId = "MESSAGE";
      this.rightCommand = Game.backCommand;
      this.leftCommand = new Message(1, "Tùy chọn", this);

      // Each new panel replaces the three shared Vectors, which discards entries added through any
      // earlier panel.
      for(int tab = 0; tab < 3; ++tab) {
         friendLists[tab] = new Vector();
      }

      // If either image fails to load, the stack trace is printed and that icon field stays null.
      try {
         this.unreadIcon = Image.createImage("/pet/thuchuadoc.png");
         this.readIcon = Image.createImage("/pet/thudocroi.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.tabLists = new ScrollList[3];
   }

   public final void createTitleBar() {
      this.rootContainer.removeAll();

      for(int tab = 0; tab < 3; ++tab) {
         friendLists[tab].removeAllElements();
         this.tabLists[tab] = null;
      }

      this.friendMenu = null;
   }

   public final void showScreen(int screenIndex, boolean keepState) {
      super.showScreen(screenIndex, keepState);
      int focusTab = -1;               // khởi tạo index để focus (index tab)

      int size;
      // Focus goes to the first tab in index order (0 friends, 1 events, 2 admin) that has any
      // entry. If all tabs are empty, focusTab stays -1 and the menu's first item is selected
      // below.
      for(int tab = 0; tab < 3; ++tab) {
         if((size = friendLists[tab].size()) > 0) {    // nếu tab nào có item thì focus vào tab đó
            focusTab = tab;
            break;
         }
      }

      this.friendMenu = new MenuBox(0, 0, this.rootContainer.width,
            DisplayManager.screenHeight - Layout.buttonSize);
      this.friendMenu.itemStrip.fillWidth = true;
      this.rootContainer.addChild(this.friendMenu, false);

      // Every call rebuilds all three lists from the Vectors, so the rows reflect the stored
      // entries as they are when the screen is shown.
      for(int tab = 0; tab < 3; ++tab) {
         this.tabLists[tab] = new ScrollList(0, Layout.titleBarHeight, this.rootContainer.width,
               DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
         this.tabLists[tab].scrollable = true;
         ScrollList list = this.tabLists[tab];
         Vector entries = friendLists[tab];
         if (list == null) {
            list = new ScrollList(0, Layout.titleBarHeight, this.rootContainer.width,
                  DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
            list.scrollable = true;
         }

         // An empty tab gets a single placeholder title from string 307 instead of rows.
         if(entries.isEmpty()) {
            MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
            emptyTitle.anchor = Graphics.TOP | Graphics.HCENTER;
            list.addChild(emptyTitle);
         }

         int count = entries.size();

         for(int i = 0; i < count; ++i) {
            FriendEntry entry = (FriendEntry)entries.elementAt(i);
            FriendItem item = new FriendItem(this, entry);
            // The select command carries the row's FriendEntry, so handle case 2 can read it back
            // from message.data.
            item.selectCommand = new Message(2, "Xem", entry, this);
            list.addChild(item, false);
         }

         this.tabLists[tab].y = Layout.iconInset;
         this.tabLists[tab].setFocusMode(1);
      }

      // Menu item order matches the Vector indices, which selectItemAt(focusTab) above relies on.
      this.friendMenu.addText("Bạn bè", this.tabLists[0]);
      this.friendMenu.addText("Sự kiện", this.tabLists[1]);
      this.friendMenu.addText("Admin", this.tabLists[2]);
      if(focusTab != -1) {
         this.friendMenu.selectItemAt(focusTab);
      } else {
         this.friendMenu.setSelectedIndex(0);
      }

   }

   public final void addFriend(int entryId, String name, String subtitle, String info, boolean seen) {
      FriendEntry entry = new FriendEntry(this, entryId, name, subtitle, info, seen);
      friendLists[0].addElement(entry);
   }

   public final void addAdmin(int entryId, String name, String subtitle, String info, boolean seen) {
      FriendEntry entry = new FriendEntry(this, entryId, name, subtitle, info, seen);
      friendLists[2].addElement(entry);
   }

   public final void addEvent(int entryId, String name, String subtitle, String info, boolean seen) {
      FriendEntry entry = new FriendEntry(this, entryId, name, subtitle, info, seen);
      friendLists[1].addElement(entry);
   }

   /**
    * Searches the tabs in order for the first entry with entryId, removes it from its Vector, then
    * removes the FriendItem built from that same object. If no entry matches, nothing changes;
    * with duplicated ids, only the first match is removed per call.
    */
   private void removeEntry(int entryId) {
      int tabIndex;
      int itemIndex;
      search: {
         int tab;
         tabIndex = itemIndex = -1;

         for(tab = 0; tab < 3; ++tab) {
            for(int i = 0; i < friendLists[tab].size(); ++i) {
               FriendEntry candidate;
               if((candidate = (FriendEntry)friendLists[tab].elementAt(i)).entryId == entryId) {
                  itemIndex = i;
                  break;
               }
            }

            if(itemIndex != -1) {
               tabIndex = tab;
               break search;
            }
         }

         // Reached only when no tab matched; itemIndex is still -1, so the removal below is
         // skipped.
         tabIndex = tab;
      }

      if(itemIndex != -1) {
         FriendEntry removed = (FriendEntry)friendLists[tabIndex].elementAt(itemIndex);
         friendLists[tabIndex].removeElementAt(itemIndex);
         ScrollList list = this.tabLists[tabIndex];

         // Rows are matched by object identity rather than by id, so only the row built from the
         // removed entry is taken out.
         for(int i = 0; i < list.children.length; ++i) {
            FriendItem item;
            if((item = (FriendItem)list.children[i]).entry == removed) {
               System.out.println("removed");
               list.removeChild(item);
               break;
            }
         }

      }
   }

   public final void handle(Object args) {
      Message message = (Message)((Object[])args)[0];
      Vector options;
      switch(message.id) {
      case 1:
         (options = new Vector()).addElement(new Message(11, "Xóa", this));
         options.addElement(new Message(12, "Gửi thư", this));
         this.showPopupMenu(options, 0);
         break;
      case 2:
         FriendEntry entry;
         // Viewing shows the entry's name and info, tells the server it was opened, and marks it
         // seen locally, so its row switches to the read icon on the next paint.
         Game.showMessage((entry = (FriendEntry)message.data).name, entry.info, null, null,
               Game.cancelCommand, true);
         int entryId = entry.entryId;
         Packet packet;
         (packet = new Packet(121)).writeByte(16);
         packet.writeInt(entryId);
         Network.instance.send(packet);
         packet.close();
         entry.seen = true;   // đánh dấu đã đọc
         break;
      case 11:
         int tab;
         // Deletion needs a selected tab and a focused row. The focus index is used directly as an
         // index into that tab's Vector, relying on showScreen adding one row per entry in Vector
         // order.
         if((tab = this.friendMenu.getSelectedIndex()) != -1) {
            ScrollList list;
            int index;
            if((index = (list = this.tabLists[tab]).getFocusIndex()) != -1) {
               FriendEntry selected;
               int selectedId = (selected = (FriendEntry)friendLists[tab].elementAt(index)).entryId;
               Packet deletePacket;
               (deletePacket = new Packet(121)).writeByte(17);
               deletePacket.writeInt(selectedId);
               Network.instance.send(deletePacket);
               deletePacket.close();
               // The local removal happens right after sending, without waiting for any server
               // reply.
               this.removeEntry(selected.entryId);
            }
         }
         break;
      case 12:
         (new MessageComposer()).openComposer();
      }
   }

   /**
    * Static accessors let FriendItem reach the panel's private icons.
    */
   static Image getReadIcon(ListPanel panel) {
      return panel.readIcon;
   }

   static Image getUnreadIcon(ListPanel panel) {
      return panel.unreadIcon;
   }

   public static void cinitclone() {
      friendLists = new Vector[3];
   }

   public static void clears() {
      friendLists = null;
   }
}
