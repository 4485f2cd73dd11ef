/*
 * Represents an item with stats and a timed status, drawn as a 30-by-30 cell showing its icon, an
 * outline when disabled, and a badge count. While status is 2, the item counts down duration
 * seconds from startTime. update detects expiry, resets status to 0 and notifies the server with
 * the item id. copyFrom copies every field except enabled, and rebuilds badgeText through
 * setBadge.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateEntry extends MenuTitle {

   public int itemId;
   public int category;
   public String itemName;
   public String iconPath;
   public String description;
   public int price;
   public int strength;
   public int agility;
   public int power;
   public int armor;
   public int speed;
   public int luck;
   public int charm;
   public int wisdom;
   public int vitality;
   public int mood;
   public int stamina;
   public byte kind;
   public byte badge;
   public String badgeText;
   public byte status;
   public long startTime;
   public int duration = 0;
   public boolean enabled = true;

   public StateEntry() {
      this.width = 30;
      this.height = 30;
   }

   public final boolean isActive() {
      if (status == 2) {
         return true;
      }
      return false;
   }

   public final void setBadge(byte badge) {
      this.badge = badge;
      // The text is cached so painting does not format the number each frame. Assigning badge
      // directly bypasses this and leaves badgeText stale.
      this.badgeText = String.valueOf(badge);
   }

   public final void paintBackground() {
      DisplayManager.graphics.setColor(0);
      DisplayManager.graphics.fillRect(2, 2, this.width - 4, this.height - 4);
   }

   protected final void paintBorder() {
      if(this.focused) {
         DisplayManager.graphics.setColor(Layout.focusColor);
         DisplayManager.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
         DisplayManager.graphics.drawRect(1, 1, this.width - 3, this.height - 3);
      }

   }

   public final void paintContent() {
      Image icon;
      // A null path or a null image from IconSheet leaves the cell without an icon for that paint.
      if(this.iconPath != null && (icon = IconSheet.instance.getImage(this.iconPath)) != null) {
         DisplayManager.graphics.drawImage(icon, this.width >> 1, this.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
      }

      if(!this.enabled) {
         DisplayManager.graphics.setColor(16711680);
         DisplayManager.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
         DisplayManager.graphics.drawRect(1, 1, this.width - 3, this.height - 3);
      }

      // A badge of 0 is never drawn.
      if(this.badge != 0 && this.badgeText != null) {
         Resources.getNumberFont().drawString(DisplayManager.graphics, this.badgeText, 0, 0, 0);
      }
   }

   public final void copyFrom(StateEntry other) {
      this.itemId = other.itemId;
      this.category = other.category;
      this.itemName = other.itemName;
      this.iconPath = other.iconPath;
      this.description = other.description;
      this.price = other.price;
      this.strength = other.strength;
      this.agility = other.agility;
      this.power = other.power;
      this.armor = other.armor;
      this.speed = other.speed;
      this.luck = other.luck;
      this.charm = other.charm;
      this.wisdom = other.wisdom;
      this.vitality = other.vitality;
      this.mood = other.mood;
      this.stamina = other.stamina;
      this.kind = other.kind;
      this.setBadge(other.badge);
      this.status = other.status;
      this.startTime = other.startTime;
      this.duration = other.duration;
   }

   public final int getRemainingSeconds() {
      long now = System.currentTimeMillis();
      // Elapsed time is truncated to whole seconds before subtracting: duration 60 with 61.5
      // seconds elapsed gives 60 - 61 = -1.
      return (int)((long)this.duration - (now - this.startTime) / 1000L);
   }

   public final void update() {
      super.update();
      // Expiry fires once, because status is reset to 0 before the packet is sent and later
      // updates skip this block.
      if(this.status == 2 && this.getRemainingSeconds() < 0) {
         this.status = 0;
         Packet packet;
         (packet = new Packet(81)).writeByte(82);
         packet.writeInt(this.itemId);
         Network.instance.send(packet);
         packet.close();
      }

   }
}
