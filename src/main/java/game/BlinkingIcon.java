/*
 * Paints the item's content and, while it is focused, an arrow just left of it that shifts between
 * two horizontal positions.
 */
package game;

import javax.microedition.lcdui.Image;

public class BlinkingIcon extends OptionItem {
   private int offset;
   private long lastBlinkTime;

   public BlinkingIcon(Image image) {
      super(image);                                 
   }

   public final void animate() {
      this.paintContent();               // render cái ảnh icon trước
      if(this.focused) {
         // mũi tên chọn dịch qua lại 2px mỗi 200ms
         DisplayManager.graphics.drawImage(IconSheet.arrowImage, this.drawX - 6 + this.offset, this.drawY + (this.height - 14) / 2, 0);
         long now;
         // The toggle only advances while the item is focused and animate is called. The offset is
         // kept when focus is lost, so the arrow resumes from its last position.
         if((now = System.currentTimeMillis()) - this.lastBlinkTime >= 200L) {
            this.lastBlinkTime = now;
            if(this.offset == -2) {
               this.offset = 0;
            } else {
               this.offset = -2;
            }
         }
      }
   }
}
