/*
 * Shows a dialog that loops an animation cut from one horizontal strip of frames and, on OK, sends
 * the pet id to the server. update advances the frame index on a timer. paintBackground loads the
 * sheet lazily and draws the current frame on later paints. handle reacts to the two Message
 * commands built in the constructor, and releases the sheet when the dialog is closed.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteDialog extends Dialog implements Listener {
   private int petId;
   private String imagePath;
   private int frameCount;
   private int frameDelay;
   private long lastFrameTime;
   private int frameIndex;
   private Image sheet;

   public SpriteDialog(int petId, String imagePath, int contentWidth, int contentHeight, int frameCount, int frameDelay) {
      this.petId = petId;
      this.imagePath = imagePath;
      this.frameCount = frameCount;
      this.frameDelay = frameDelay;
      this.width = DisplayManager.screenWidth - (Layout.iconInset << 1);
      if(contentHeight > 0) {
         this.height = 10 + (this.y + this.x << 1) + contentHeight;
      } else {
         this.height = 150;
      }

      this.setBounds(Layout.iconInset, DisplayManager.screenHeight - Layout.buttonSize - this.height - this.y, this.width, this.height);
      this.selectCommand = new Message(0, "OK", this);
      this.closeCommand = new Message(1, "Đóng", this);
   }

   public final void update() {
      super.update();
      long now;
      // Advances at most one frame per update call, once frameDelay milliseconds have passed since
      // the last step. The modulo wraps the index: with frameCount 4 the sequence is 0, 1, 2, 3,
      // 0.
      if((now = System.currentTimeMillis()) - this.lastFrameTime >= (long)this.frameDelay) {
         this.frameIndex = (this.frameIndex + 1) % this.frameCount;
         this.lastFrameTime = now;
      }

   }

   public final void paintBackground() {
      super.paintBackground();
      // The first paint only requests the image, so nothing is drawn until a later paint finds it
      // non-null.
      if(this.sheet == null) {
         this.sheet = IconSheet.instance.getImage(this.imagePath);
      } else {
         DisplayManager.graphics.translate(this.width >> 1, this.height >> 1);
         // Frames are equal-width slices of the sheet: a 120-pixel-wide sheet with 4 frames gives
         // 30-pixel frames, and frame 2 starts at x 60. The anchor VCENTER | HCENTER centers the slice on the
         // translated dialog center.
         int frameWidth = this.sheet.getWidth() / this.frameCount;
         DisplayManager.graphics.drawRegion(this.sheet, frameWidth * this.frameIndex, 0, frameWidth, this.sheet.getHeight(), 0, 0, 0, Graphics.VCENTER | Graphics.HCENTER);
         // Undoes the translation so later painting uses the dialog's own origin again.
         DisplayManager.graphics.translate(-(this.width >> 1), -(this.height >> 1));
      }
   }

   public final void handle(Object args) {
      switch(((Message)((Object[])args)[0]).id) {
      case 0:
         Packet packet;
         (packet = new Packet(122)).writeByte(11);
         packet.writeInt(this.petId);
         Network.instance.send(packet);
         packet.close();
         return;
      case 1:
         IconSheet.instance.releaseImage(this.imagePath);
         this.close();
      default:
      }
   }
}
