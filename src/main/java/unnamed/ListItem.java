package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Adds a focus arrow to a choice item: the arrow sits left of the item and moves two pixels back
 * and forth. paint draws in the parent's coordinates, so paintContent of the subclasses does too.
 */
public class ListItem extends ChoiceItem {

  private long lastBlinkTime;

  private int blinkOffset;

  public ListItem(Image image) {
    super(image);
  }

  public final void paint() {
    paintContent();
    if (focused) {

      // The arrow is 6 pixels left of the item and vertically centred, which assumes an arrow 14
      // pixels tall.
      Canvas.graphics.drawImage(
          Limits.arrowImage,
          x - 6 + blinkOffset,
          y + ((height - 14) / 2),
          0);
      long now = System.currentTimeMillis();
      // Every 200 ms the offset switches between 0 and -2. The return only skips the assignment
      // below.
      if (now - lastBlinkTime >= 200) {
        lastBlinkTime = now;

        if (blinkOffset == -2) {
          blinkOffset = 0;
          return;
        }
        blinkOffset = -2;
      }
    }
  }
}
