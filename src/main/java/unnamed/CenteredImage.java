/*
 * Paints a fixed image centred in the item's bounds. It moves the origin to the item's absolute
 * position first and undoes that shift afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CenteredImage extends ChoiceItem {
   private Image image;

   public CenteredImage(Image image) {
      this.image = image;
   }

   public final void paint() {
      int x = Canvas.graphics.getTranslateX();
      int y = Canvas.graphics.getTranslateY();
      Canvas.graphics.translate(-x + this.x, -y + this.y);
      // Precedence makes this (width - imageWidth) / 2, so a 100-wide box and a 40-wide image give
      // x 30.
      Canvas.graphics.drawImage(this.image, this.width - this.image.getWidth() >> 1, this.height - this.image.getHeight() >> 1, 0);
      Canvas.graphics.translate(-(-x + this.x), -(-y + this.y));
   }
}
