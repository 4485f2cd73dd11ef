/*
 * Draws one message row: the sender name, a read or unread icon chosen from the entry's seen flag
 * on every paint, and the subtitle beneath. It paints a pressed or focused background and, for
 * rows with positive x, a top separator line plus a rounded focus outline. The icons come from the
 * owning ListPanel through its static accessors.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FriendItem extends ScrollList {
   private final ListPanel owner;
   FriendEntry entry;            // dòng tin được hiển thị

   public FriendItem(ListPanel owner, FriendEntry friendEntry) {
      this.owner = owner;
      // Makes room for two text lines plus 15 pixels of padding; for example, a 14-pixel font
      // gives a 43-pixel row.
      int itemHeight = 2 * Resources.getFont((byte)0).getHeight() + 15;
      this.setSize(DisplayManager.screenWidth, itemHeight);
      this.entry = friendEntry;
   }

   public final void paintBackground() {
      if(this.pressed) {
         ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.itemHeight, Layout.pressedColor,
               0, 0, this.width - 1, this.height - 1, false);
      } else if(this.focused) {
         ImageUtil.drawCachedRect(DisplayManager.graphics, Layout.bgColor, Layout.panelColor, 0,
               0, this.width - 1, this.height - 1, false);
      }
   }

   public final void paintContent() {
      int fontHeight = Resources.getFont((byte)0).getHeight();

      Resources.getFont((byte)0).drawString(DisplayManager.graphics, this.entry.name, 10, 5, 0);           // phần tên người gửi

      Image icon = this.entry.seen ? ListPanel.getReadIcon(this.owner) : ListPanel.getUnreadIcon(this.owner);
      // The right and top anchor puts the icon's right edge 2 pixels inside the row's right edge.
      DisplayManager.graphics.drawImage(icon, this.width - 2, 5, Graphics.TOP | Graphics.RIGHT);

      // The subtitle starts one font height plus 5 pixels below the name line, which begins at y
      // 5.
      Resources.getFont((byte)9).drawString(DisplayManager.graphics, this.entry.subtitle, 10, 5 + (fontHeight + 5), 0);       // phần tiêu đề
   }

   protected final void paintBorder() {
      // Nothing is drawn here when x is zero or negative.
      if(this.x > 0) {
         DisplayManager.graphics.setColor(5592405);
         DisplayManager.graphics.drawLine(0, 0, this.width - 1, 0);
         if(this.focused) {         // màu thanh mục được chọn
            DisplayManager.graphics.setColor(Layout.focusColor);
            DisplayManager.graphics.drawRoundRect(0, 0, this.width - 1, this.height - 1, Layout.cornerRadius, Layout.cornerRadius);
         }
      }

   }
}
