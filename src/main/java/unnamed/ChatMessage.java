/*
 * Wraps one chat entry into display lines and records its pixel height. ChatScreen keeps these in
 * list order and selects by index.
 */
package unnamed;

public final class ChatMessage {
   public String sender;
   public String[] lines;
   public int height;
   public int index;

   public ChatMessage(int index, String sender, String text) {
      this.index = index;
      this.sender = sender;
      String fullText = text != null?this.sender + ":_" + text:this.sender + ":_";
      this.lines = TextFont.defaultFont.wrapText(fullText, Canvas.width - 40 - Layout.gapSize);
      // Cuts the sender's length off the first line, which therefore starts at ":_", because
      // ChatScreen draws the name itself in another font.
      if(this.lines[0].length() > this.sender.length()) {
         this.lines[0] = this.lines[0].substring(this.sender.length(), this.lines[0].length());
      }

      this.height = this.lines.length * TextFont.defaultFont.getHeight() - 1;
   }
}
