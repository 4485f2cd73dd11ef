/*
 * Paints a single image at drawX and drawY, keeping its own reference to the image passed to the
 * parent constructor.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ImageIcon extends BlinkingIcon {
   private Image image;

   public ImageIcon(Image image) {
      super(image);
      this.image = image;
   }

   public final void paintContent() {
      DisplayManager.graphics.drawImage(this.image, this.drawX, this.drawY, 0);
   }
}
