package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the slot it wraps in a 30-style cell: a black fill, a double frame when focused, the
 * cached icon centred, and the count in the corner. Unlike SlotBase's own paint, it never draws
 * the disabled frame. update passes each tick on to the slot, so the slot's timer still runs while
 * only the cell is on screen. The package constructor ignores its marker argument.
 */
public final class ItemCell extends Heading {

  public SlotBase item;

  private ItemCell(ItemContext owner) {}

  public final void paintBackground() {
    Canvas.graphics.setColor(0);
    Canvas.graphics.fillRect(2, 2, width - 4, height - 4);
  }

  public final void update() {
    super.update();
    // Forwarding update keeps the slot's expiry check running.
    if (item != null) item.update();
  }

  protected final void paintBorder() {
    if (focused) {
      Canvas.graphics.setColor(Layout.focusColor);
      Canvas.graphics.drawRect(0, 0, width - 1, height - 1);
      Canvas.graphics.drawRect(1, 1, width - 3, height - 3);
    }
  }

  public final void paintContent() {
    if (item != null) {
      if (item.iconName != null) {
        Image sprite = Limits.imageCache.getImage(
          item.iconName);
        if (sprite != null) {
          Canvas.graphics.drawImage(
            sprite, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
      }
      if (item.count != 0 && item.countText != null) {
        Fonts.getDefaultFont().drawString(Canvas.graphics, item.countText, 0, 0, 0);
      }
    }
  }

  ItemCell(ItemContext owner, byte marker) {
    this(owner);
  }
}
