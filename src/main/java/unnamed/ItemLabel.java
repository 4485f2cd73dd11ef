/*
 * A list row that draws its text, followed by its converted cost and "(mp)" when that cost is
 * nonzero, in TextFont.defaultFont unless another font is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemLabel extends ListItem {
   public int id;
   public String subtitle;
   public int mpCost;
   private Label font = TextFont.defaultFont;

   public ItemLabel(int id, String text, String subtitle, int mpCost) {
      super(null);
      // Stored already converted by Formatter.toMp, so paintContent prints it as is. A converted 0
      // hides the suffix.
      this.mpCost = Formatter.toMp(mpCost);
      this.text = text;
      this.subtitle = subtitle;
      this.id = id;
   }

   public ItemLabel(Label font, int id, String text, String subtitle, int mpCost) {
      this(id, text, subtitle, mpCost);
      // Runs the other constructor first, then replaces the default font.
      this.font = font;
   }

   public final void paintContent() {
      if(this.mpCost != 0) {
         this.font.drawString(Canvas.graphics, this.text + " " + this.mpCost + " (mp)", this.x + 2, this.y + 2, Graphics.TOP | Graphics.LEFT);
      } else {
         this.font.drawString(Canvas.graphics, this.text, this.x + 2, this.y + 2, Graphics.TOP | Graphics.LEFT);
      }

   }
}
