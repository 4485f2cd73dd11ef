package unnamed;

public final class ChatMessage {
   public String text;
   public String[] lines;
   public int height;
   public int index;

   public ChatMessage(int index, String sender_n_text, String text) {
      this.index = index;
      this.text = sender_n_text;
      String fullText = text != null?this.text + ":_" + text:this.text + ":_";
      this.lines = TextFont.defaultFont.wrapText(fullText, Canvas.width - 40 - Layout.gapSize);
      if(this.lines[0].length() > this.text.length()) {
         this.lines[0] = this.lines[0].substring(this.text.length(), this.lines[0].length());
      }

      this.height = this.lines.length * TextFont.defaultFont.getHeight() - 1;
   }
}
