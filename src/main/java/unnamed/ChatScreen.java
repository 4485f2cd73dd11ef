/*
 * Runs a chat panel: a static, lock-guarded list of at most 50 messages fed by addMessage, drawn
 * over a tiled background at a scroll offset, with an input box whose commands send text. Key
 * presses move the selection, and update and updateScroll keep the selected row in view. Each send
 * starts a five-second wait during which further sends are ignored and the input is emptied every
 * frame. cinitclone builds the static state and clears tears it down. Because addMessage
 * synchronizes on lock, it throws NullPointerException between clears and the next cinitclone.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChatScreen extends BaseScreen implements Callback {
   /**
    * Set true by onShow and false by the close command.
    */
   public static boolean isActive;
   /**
    * Oldest first, shared by addMessage and painting. Each ChatMessage's index equals its
    * position.
    */
   private static Vector messages;
   private static boolean hasNewMessage;
   /**
    * Compared with ChatMessage.index, not with a position in a separate list.
    */
   private int selectedIndex = 0;
   private Point scroller = new Point();
   private InputField inputBox;
   /**
    * Smallest y at which a row is drawn: one small-font line below the panel top.
    */
   private int topY;
   public static Image iconImage;
   private Image backgroundTile;
   private Command selectCommand;
   private Command replyCommand;
   private Command chatCommand;
   private ChatMessage selectedMessage;
   /**
    * Guards messages and is notified when the panel closes.
    */
   private static Object lock;
   private boolean waitingSend;
   private long sendStartTime;
   private Image patternSource;
   private int targetId;

   public ChatScreen() {
      this.topY = Fonts.smallFont.getHeight();
      // Screens taller than 180 use Canvas.centerY as the height, others the full height minus the
      // title bar. The panel sits Layout.margin above the bottom edge.
      int h = Canvas.height > 180 ? Canvas.centerY : Canvas.height - Layout.titleBarHeight;
      this.setBounds(1, Canvas.height - h - Layout.margin, Canvas.width - 2, h);
      this.inputBox = new InputField(Layout.gapSize << 2, this.height - Layout.margin - Layout.gapSize - 1, this.width - (Layout.gapSize << 3), Layout.margin);
      this.add(this.inputBox, false);
      iconImage = ImageLoader.loadImageAt("/common.dat", 19);
      this.patternSource = ImageLoader.loadImageAt("/common.dat", 8);
      if(this.backgroundTile == null) {
         // 30x30 tile filled with a single pixel taken from the third row of the pattern
         int[] pixels = new int[900];
         int[] patternRows = new int[this.patternSource.getWidth() * 3];
         int patternWidth;
         // Middle of the third row: for a 20-pixel-wide pattern, 2*20 + 10 = 50.
         int offset = ((patternWidth = this.patternSource.getWidth()) << 1) + (patternWidth >> 1);
         this.patternSource.getRGB(patternRows, 0, this.patternSource.getWidth(), 0, 0, this.patternSource.getWidth(), 3);

         for(int i = 0; i < pixels.length; ++i) {
            pixels[i] = patternRows[offset];
         }

         this.backgroundTile = Image.createRGBImage(pixels, 30, 30, true);
      }

      this.selectCommand = new Command(1, "Chọn", this);
      this.replyCommand = new Command(2, "Trả lời", this);
      this.chatCommand = new Command(3, "Chat", this);
      this.leftCommand = new Command(0, "Đóng", this);
      // The chat command is the default until a message gets selected.
      this.command = this.chatCommand;
   }

   public static void addMessage(String sender, String text) {
      synchronized(lock) {
         int n;
         // At the cap, each message shifts down one slot and takes index i, dropping the oldest.
         // The new one fills slot 49 with index 49, so indices still match positions.
         if((n = messages.size()) >= 50) {
            for(int i = 0; i < n - 1; ++i) {
               ChatMessage msg = (ChatMessage)messages.elementAt(i + 1);
               msg.index = i;
               messages.setElementAt(msg, i);
            }

            messages.setElementAt(new ChatMessage(n - 1, sender, text), n - 1);
         } else {
            messages.addElement(new ChatMessage(n, sender, text));
         }

         // update consumes this flag to select the newest message.
         hasNewMessage = true;
      }
   }

   public final boolean handleKey(int type, int keyCode) {
      // Only type 0 presses of -1 and -2 move the selection, wrapping at both ends, and -3 and -4
      // are swallowed. Other input focuses the box and reaches the base handler.
      if(type == 0) {
         switch(keyCode) {
         case -4:
         case -3:
            return true;
         case -2:
            ++this.selectedIndex;
            if(this.selectedIndex >= messages.size()) {
               this.selectedIndex = 0;
            }

            this.updateScroll();
            this.command = this.selectCommand;
            return true;
         case -1:
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = messages.size() - 1;
            }

            this.updateScroll();
            this.command = this.selectCommand;
            return true;
         }
      }

      if(!this.inputBox.focused) {
         Canvas.getCurrentScreen().setFocus(this.inputBox);
      }

      // Any key outside the navigation codes and -5 turns the select command back into the chat
      // command.
      if(this.command.commandId == this.selectCommand.commandId && keyCode != -5 && keyCode != -3 && keyCode != -4 && keyCode != -1 && keyCode != -2) {
         this.command = this.chatCommand;
      }

      return super.handleKey(type, keyCode);
   }

   private void updateScroll() {
      if(this.selectedIndex >= 0 && this.selectedIndex < messages.size()) {
         // messageTop becomes the bottom of the selected row: the sum of heights up to and
         // including it. For heights 20, 20, 20 and selection 2 it is 60, and the row's top is 40.
         int messageTop = 0;
         int itemHeight = ((ChatMessage)messages.elementAt(this.selectedIndex)).height;

         for(int i = 0; i <= this.selectedIndex; ++i) {
            messageTop += ((ChatMessage)messages.elementAt(i)).height;
         }

         if(messageTop - itemHeight + this.scroller.offsetY < this.topY) {
            // a row starting above topY, the first place paintBackground draws a row, goes to topY
            this.scroller.offsetY = -messageTop + itemHeight + this.topY;
         } else if(messageTop + this.scroller.offsetY > this.height - Layout.margin - 10) {
            // Scrolls so the row's bottom sits 10 pixels above the height minus the title bar.
            this.scroller.offsetY = -messageTop + (this.height - Layout.titleBarHeight - 10);
         }

      }
   }

   public final void paintBackground() {
      int clipX = Canvas.graphics.getClipX();
      int clipY = Canvas.graphics.getClipY();
      int clipWidth = Canvas.graphics.getClipWidth();
      int clipHeight = Canvas.graphics.getClipHeight();
      Canvas.graphics.clipRect(1, 1, this.width - 2, this.height - 2);

      // width/30+1 columns and height/30+1 rows, so a width of 238 gives 8 columns reaching 240.
      // The clipRect above keeps the tiles inside the border.
      int col = this.width / 30 + 1;
      while(--col >= 0) {
         int row = this.height / 30 + 1;
         while(--row >= 0) {
            Canvas.graphics.drawImage(this.backgroundTile, col * 30, row * 30, 0);
         }
      }

      Canvas.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      Canvas.graphics.setColor(11315353);
      Formatter.drawFrameCorners(0, 0, this.width, this.height, Canvas.graphics);
      Canvas.graphics.setColor(16777215);
      Formatter.drawFrameCorners(1, 1, this.width - 2, this.height - 2, Canvas.graphics);
      Canvas.graphics.clipRect(Layout.gapSize << 1, Layout.gapSize, Canvas.width - (Layout.gapSize << 2), this.height - (Layout.gapSize << 1));
      // Rows are laid out from scroller.y by adding each message's height. Only rows whose top
      // lies in [topY, height) are drawn, but all of them advance y.
      int y = this.scroller.y;
      int size = messages.size();

      for(int i = 0; i < size; ++i) {
         ChatMessage cm = (ChatMessage)messages.elementAt(i);
         if(y >= this.topY && y < this.height) {
            boolean isSelected = this.selectedIndex == cm.index;
            int x = Layout.gapSize;
            Canvas.graphics.translate(x, y);
            Fonts.getDefaultFont().drawString(Canvas.graphics, cm.sender, 20, Layout.gapSize, Graphics.TOP | Graphics.LEFT);
            int xOffset = Fonts.getDefaultFont().measureWidth(cm.sender) + Layout.gapSize;
            // The first wrapped line follows the name, offset by the name's width plus a gap.
            TextFont.defaultFont.drawString(Canvas.graphics, cm.lines[0], xOffset + 20, Layout.gapSize, Graphics.TOP | Graphics.LEFT);
            int lineY = TextFont.defaultFont.getHeight() + 1;

            for(int j = 1; j < cm.lines.length; ++j) {
               TextFont.defaultFont.drawString(Canvas.graphics, cm.lines[j], 20, lineY, Graphics.TOP | Graphics.LEFT);
               lineY += TextFont.defaultFont.getHeight() + 1;
            }

            if(isSelected) {
               Canvas.graphics.drawImage(iconImage, Layout.gapSize << 1, 5, 0);
            }

            Canvas.graphics.translate(-x, -y);
         }

         y += cm.height;
      }

      Canvas.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   public final void paintContent() {
      super.paintContent();
      if(this.waitingSend) {
         // Whole seconds left: 1200 ms elapsed gives 5 - 1 = 4. The count reaches 1 before update
         // clears the flag at 5000 ms.
         int countdown = (int)(5L - (System.currentTimeMillis() - this.sendStartTime) / 1000L);
         Fonts.bigFont.drawString(Canvas.graphics, "Xin chờ..." + countdown, Canvas.centerX, this.inputBox.y + Layout.gapSize, Graphics.TOP | Graphics.HCENTER);
      }
   }

   public final void update() {
      super.update();
      this.scroller.advance();
      if(hasNewMessage) {
         hasNewMessage = false;
         this.selectedIndex = messages.size() - 1;
         this.command = this.selectCommand;
         this.updateScroll();
      }

      if(this.waitingSend) {
         // Text typed during the wait is discarded every frame.
         this.inputBox.setText("");
         if(System.currentTimeMillis() - this.sendStartTime >= 5000L) {
            this.waitingSend = false;
         }
      }

   }

   public final void onEvent(Object data) {
      Command command = (Command)((Object[])data)[0];
      switch(command.commandId) {
      case 0:
         // Closing removes the panel, empties the shared list and wakes any thread waiting on
         // lock.
         synchronized(lock) {
            isActive = false;
            Canvas.getCurrentScreen().removeContent(this);
            messages.removeAllElements();
            lock.notifyAll();
            return;
         }
      case 1:
         if(this.waitingSend) {
            return;
         }

         ChatMessage found;
         // Scans from the newest message for the one whose index equals selectedIndex. If none
         // matches, found is null and nothing opens.
         int i = messages.size();
         while(true) {
            if(--i < 0) {
               found = null;
               break;
            }

            if(((ChatMessage)messages.elementAt(i)).index == this.selectedIndex) {
               found = (ChatMessage)messages.elementAt(i);
               break;
            }
         }

         this.selectedMessage = found;
         // Own messages get no reply. For others a dialog opens with the reply command as its
         // default, and the dialog puts its input field in that command's data for case 2.
         if(this.selectedMessage != null && !stripName(this.selectedMessage.sender).equals(Game.player.name)) {
            this.command = this.replyCommand;
            MessageDialog dialog = new MessageDialog(this, -1, "Gửi: " + stripName(this.selectedMessage.sender), null, new byte[]{0}, new Command(4, Command.backCommand.label, this), this.command, null);
            dialog.editable = true;
            dialog.autoFocus = true;
            dialog.show(true);
            return;
         }
         break;
      case 2:
         if(this.waitingSend) {
            return;
         }

         String from = Game.player.name;
         String message;
         // With no selected message or empty text nothing is sent, but the box is still cleared
         // and the select command restored.
         if(this.selectedMessage != null && command.data != null && (message = ((InputField)command.data).getText()).length() > 0) {
            Canvas.getCurrentScreen().dismissCurrentDialog();
            String to = stripName(this.selectedMessage.sender);
            if(!to.equals(from)) {
               // Joins the player's name and the recipient with ">", the separator stripName cuts
               // at.
               Sound.sendStrings(Game.player.name + ">" + to, message);
            }

            // The wait starts even when the recipient is the player.
            this.waitingSend = true;
            this.sendStartTime = System.currentTimeMillis();
         }

         this.inputBox.setText("");
         this.command = this.selectCommand;
         return;
      case 4:
         // Cancelling the reply restores the chat command and falls through to case 3, so any text
         // in the main box is sent.
         Canvas.getCurrentScreen().dismissCurrentDialog();
         this.command = this.chatCommand;
      case 3:
         if(this.waitingSend) {
            return;
         }

         if(this.inputBox.getText().length() > 0) {
            Sound.sendStrings(Game.player.name, this.inputBox.getText());
            this.inputBox.setText("");
            this.waitingSend = true;
            this.sendStartTime = System.currentTimeMillis();
         }
         break;
      case 5:
         if(this.waitingSend) {
            return;
         }

         if(this.inputBox.getText().length() > 0) {
            // Used once setTarget has replaced the chat command. The text goes out in packet 81
            // with targetId instead of through Sound.sendStrings.
            Packet packet = new Packet(81);
            packet.writeByte(91);
            packet.writeByte(21);
            packet.writeInt(this.targetId);
            packet.writeUTF(this.inputBox.getText());
            Flow.instance.send(packet);
            packet.close();
            this.inputBox.setText("");
            this.waitingSend = true;
            this.sendStartTime = System.currentTimeMillis();
         }
      }

   }

   private static String stripName(String name) {
      int separatorIndex;
      // Keeps the part before the first ">", so "abc>xyz" gives "abc". A name without ">" or
      // starting with one is returned whole.
      if((separatorIndex = name.indexOf(">")) > 0) {
         name = name.substring(0, separatorIndex);
      }

      return name;
   }

   public final void onShow() {
      Canvas.getCurrentScreen().addContent(this);
      Canvas.getCurrentScreen().setFocus(this.inputBox);
      isActive = true;
   }

   public final void setTarget(int targetId) {
      // Later chat commands carry id 5, so input goes to targetId through case 5.
      this.chatCommand = new Command(5, "Chat", this);
      this.command = this.chatCommand;
      this.targetId = targetId;
   }

   static Image getPatternSource(ChatScreen screen) {
      // Lets MessageDialog tile this screen's pattern image.
      return screen.patternSource;
   }

   public static void cinitclone() {
      isActive = false;
      // Must run before addMessage or painting, which use both.
      messages = new Vector();
      lock = new Object();
   }

   public static void clears() {
      isActive = false;
      // Leaves the class unusable until cinitclone runs again.
      messages = null;
      hasNewMessage = false;
      iconImage = null;
      lock = null;
   }

   static {
      // Registers with id 9 and builds the shared list and lock when the class loads.
      Static.regClass(9);
      cinitclone();
   }
}
