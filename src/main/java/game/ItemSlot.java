/*
 * Displays an optional StateEntry as a slot. It fills the inner area, outlines the cell when
 * focused, draws the item's icon and badge, and forwards update to the item, so a timed item can
 * still expire and notify the server while it is shown only in a slot. Both constructors ignore
 * their SlotOwner argument, and the byte-taking one simply delegates to the private one.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemSlot extends MenuTitle {
   public StateEntry item;

   private ItemSlot(SlotOwner owner) {
   }

   public final void paintBackground() {
      DisplayManager.graphics.setColor(0);
      DisplayManager.graphics.fillRect(2, 2, this.width - 4, this.height - 4);
   }

   public final void update() {
      super.update();
      if(this.item != null) {
         this.item.update();
      }

   }

   protected final void paintBorder() {
      if(this.focused) {
         DisplayManager.graphics.setColor(Layout.focusColor);
         DisplayManager.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
         DisplayManager.graphics.drawRect(1, 1, this.width - 3, this.height - 3);
      }

   }

   public final void paintContent() {
      // An empty slot (item null) paints only its background and its focus border.
      if(this.item != null) {
         Image icon;
         if(this.item.iconPath != null && (icon = IconSheet.instance.getImage(this.item.iconPath)) != null) {
            DisplayManager.graphics.drawImage(icon, this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
         }

         if(this.item.badge != 0 && this.item.badgeText != null) {
            Resources.getNumberFont().drawString(DisplayManager.graphics, this.item.badgeText, 0, 0, 0);
         }
      }

   }

   ItemSlot(SlotOwner owner, byte unused) {
      this(owner);
   }
}
