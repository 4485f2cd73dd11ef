/*
 * Holds one item or pet slot: its identity, icon, stats, stack count and a countdown timer. It
 * paints itself as a 30-pixel square with the cached icon centred, a double frame when disabled
 * and the count in the corner. While the state is 2, update checks the remaining time. Once the
 * time has run out, it resets the state and sends one notice carrying the item id. copyFrom copies
 * the data fields from another slot, but not the enabled flag, the size or the position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlotBase extends Heading {

  public String title;
  public int itemId;
  public byte kind;
  public byte count;
  public String iconName;
  public String info;
  public int level;
  public int defense;
  public int speed;
  public int attack;
  public long startTime;
  public int duration = 0;
  public byte state;
  public int hp;
  public int energy;
  public int hunger;
  public int happiness;
  public int cleanliness;
  public int sleep;
  public int exp;
  public int maxHp;
  public int cost;
  /**
   * When false, paint adds a double frame in a fixed colour around the icon.
   */
  public boolean enabled = true;
  public String countText;
  
  public SlotBase() {
    this.width = 30;
    this.height = 30;
  }
  public final boolean isFinished() {
    return (state == 2);
  }

  public final void setCount(byte value) {
    this.count = value;
    // Caches the count as text so paint does no conversion each frame; copyFrom also goes through
    // here.
    this.countText = String.valueOf(value);
  }

  public final void paintBackground() {
    Canvas.graphics.setColor(0);
    Canvas.graphics.fillRect(2, 2, width - 4, height - 4);
  }

  protected final void paintBorder() {
    if (focused) {
      Canvas.graphics.setColor(Layout.focusColor);
      Canvas.graphics.drawRect(0, 0, width - 1, height - 1);
      Canvas.graphics.drawRect(1, 1, width - 3, height - 3);
    }
  }

  public final void paintContent() {
    if (iconName != null) {
      Image sprite = Limits.imageCache.getImage(
        iconName);
      if (sprite != null) {
        Canvas.graphics.drawImage(
          sprite, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
      }
    }
    if (!enabled) {
      Canvas.graphics.setColor(16711680);
      Canvas.graphics.drawRect(0, 0, width - 1, height - 1);
      Canvas.graphics.drawRect(1, 1, width - 3, height - 3);
    }
    // A zero count is never drawn, even when count text exists.
    if (count != 0 && countText != null) {
      Fonts.getDefaultFont().drawString(Canvas.graphics, countText, 0, 0, 0);
    }
  }

  public final void copyFrom(SlotBase other) {
    this.itemId = other.itemId;
    this.level = other.level;
    this.title = other.title;
    this.iconName = other.iconName;
    this.info = other.info;
    this.attack = other.attack;
    this.defense = other.defense;
    this.speed = other.speed;
    this.hp = other.hp;
    this.energy = other.energy;
    this.hunger = other.hunger;
    this.happiness = other.happiness;
    this.cleanliness = other.cleanliness;
    this.sleep = other.sleep;
    this.exp = other.exp;
    this.maxHp = other.maxHp;
    this.cost = other.cost;
    this.kind = other.kind;
    setCount(other.count);
    this.state = other.state;
    this.startTime = other.startTime;
    this.duration = other.duration;
  }

  /**
   * Elapsed time is truncated to whole seconds. With duration 60 and a start 75,500 ms ago, the
   * result is 60 - 75 = -15. A 500 ms wait still counts as 0 seconds.
   */
  public final int remainingSeconds() {
    long now = System.currentTimeMillis();
    long elapsed = now - startTime;
    return (int) (duration - (elapsed / 1000L));
  }

  public final void update() {
    super.update();
    // The state changes to 0 before the request is sent, so an expired timer sends the request
    // only once.
    if (state == 2 && remainingSeconds() < 0) {
      state = 0;
      Packet packet = new Packet(81);
      packet.writeByte(82);
      packet.writeInt(itemId);
      Flow.instance.send(packet);
      packet.close();
    }
  }
}
