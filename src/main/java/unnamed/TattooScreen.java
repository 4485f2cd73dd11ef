/*
 * Shows the tattoo slots sent by the server under a detail panel and sends requests for the
 * selected or a free slot. read builds the slots and opens or refreshes the screen. Choosing a
 * slot wraps its info into centred detail lines and picks the soft commands by its id. Upgrade
 * opens a TattooEditor, which readDetail later reopens with the server's answer through onInput.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TattooScreen extends MenuScreen {
   private final SlotList slotList;
   private TattooSlot[] slots;
   private String[] detailLines;
   private TattooSlot selectedSlot;
   private final Command upgradeCommand;
   private final Command deleteCommand;
   private final Command shadeCommand;
   private int detailY;
   private TattooEditor editor;

   public TattooScreen(Limits limits) {
      super(true);
      this.fullScreen = true;
      this.defaultFont = Fonts.getDefaultFont();
      // The list lies inside the lower frame that clearBackground draws from y 100.
      this.slotList = new SlotList(15, 110, Canvas.width - 30, Canvas.height - 110 - 10 - Layout.margin, 40);
      this.rootContainer.add(this.slotList);
      this.upgradeCommand = new Command(1, "Nâng cấp", this);
      this.deleteCommand = new Command(2, "Xóa", this);
      this.shadeCommand = new Command(3, "Xăm", this);
      this.commandMiddle = new Command(5, Strings.get(0), this);
   }

   /*
    * S->C 57, the tattoo grid: i n, n x {i id, s icon, s title, s info}; id -1 is a locked slot,
    * 0 a free one. It opens the screen, or refreshes the one shown.
    */
   static void read(DataInputStream in) throws IOException {
      // The length is the count read first, and each slot is then filled from four fields in wire
      // order.
      TattooSlot[] slots = new TattooSlot[in.readInt()];
      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new TattooSlot();
         slots[i].itemId = in.readInt();
         slots[i].iconName = in.readUTF();
         slots[i].title = in.readUTF();
         slots[i].info = in.readUTF();
      }
      MenuScreen shown = Canvas.getCurrentScreen();
      // A TattooScreen already shown is reused, so the packet only refreshes it. Otherwise a new
      // one is shown before its slots are set.
      TattooScreen screen = shown instanceof TattooScreen ? (TattooScreen)shown : new TattooScreen(null);
      if(screen != shown) {
         screen.showScreen(1, true);
      }
      screen.setSlots(slots);
   }

   // S->C 58, the server's answer to an upgrade: i id, s title, s text.
   static void readDetail(DataInputStream in) throws IOException {
      int id = in.readInt();
      String title = in.readUTF();
      String text = in.readUTF();
      // An answer that arrives while another screen is showing is dropped.
      if(Canvas.getCurrentScreen() instanceof TattooScreen) {
         ((TattooScreen)Canvas.getCurrentScreen()).onInput(id, title, text);
      }
   }

   public final void clearBackground() {
      Canvas.graphics.setColor(0);
      Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
      Layout.drawFrame(10, 20, Canvas.width - 20, 80);
      int y;
      int x = Canvas.width >> 1;
      // Lines start detailY below the top of the 80-high upper frame and step by the font height
      // plus 2.
      y = 20 + this.detailY;
      if(this.detailLines != null) {
         for(int i = 0; i < this.detailLines.length; ++i) {
            TextFont.detailFont.drawString(Canvas.graphics, this.detailLines[i], x, y, Graphics.TOP | Graphics.HCENTER);
            y += TextFont.detailFont.getHeight() + 2;
         }
      }

      Layout.drawFrame(10, 100, Canvas.width - 20, Canvas.height - 100 - 5 - Layout.margin);
   }

   public final void setSlots(TattooSlot[] slots) {
      this.slots = slots;

      for(int i = 0; i < this.slots.length; ++i) {
         // Slot selections then reach onEvent with a null command.
         this.slots[i].listener = this;
      }

      this.slotList.setItems(this.slots);
      this.slotList.setTarget(0);
   }

   public final void onEvent(Object data) {
      Command command;
      // data holds the command at [0] and, for a selection, the chosen element at [1].
      if((command = (Command)((Object[])data)[0]) != null) {
         switch(command.commandId) {
         case 1:
            this.editor = new TattooEditor();
            // Needs a selected slot. The upgrade command is only offered once a slot with an id
            // other than -1 or 0 is chosen.
            this.editor.open(0, this.selectedSlot.itemId, this.selectedSlot.title, this.selectedSlot.info, this.selectedSlot.state);
            this.editor.show(true);
            return;
         case 2:
            GameCore.showConfirm("Bạn có chắc muốn xóa hình xăm này chứ? (Cần mực tẩy))", new Command(4, "Xóa", this), Command.backCommand);
            return;
         case 3:
            GameCore.closeMenu();
            // The free-slot request carries only the two leading bytes, no slot id.
            Packet p;
            (p = new Packet(81)).writeByte(90);
            p.writeByte(2);
            Flow.instance.send(p);
            p.close();
            return;
         case 4:
            Packet packet;
            (packet = new Packet(81)).writeByte(90);
            packet.writeByte(3);
            packet.writeInt(this.selectedSlot.itemId);
            Flow.instance.send(packet);
            packet.close();
            Canvas.getCurrentScreen().goBack(this);
            GameCore.closeMenu();
            // Unlike the other cases this breaks, so the base handler also sees the event.
            break;
         case 5:
            this.goBack(this);
            return;
         }

         this.superOnCommand(data);
      } else {
         ScreenBase element = (ScreenBase)((Object[])data)[1];
         // Cleared first, so a slot without info leaves the panel empty.
         this.detailLines = null;

         for(int i = 0; i < this.slots.length; ++i) {
            if(element == this.slots[i]) {
               TattooSlot slot;
               if((slot = (TattooSlot)element).info != null) {
                  this.detailLines = TextFont.detailFont.wrapText(slot.info, Canvas.width - 30);
               }

               this.selectedSlot = slot;
               if(this.detailLines != null) {
                  // Centres the block in 80 pixels: 3 lines of height 12 take 36 + 4 = 40, giving
                  // (80 - 40) >> 1 = 20.
                  this.detailY = 80 - (this.detailLines.length * TextFont.detailFont.getHeight() + (this.detailLines.length - 1 << 1)) >> 1;
               }
            }
         }

         if(this.selectedSlot != null) {
            // Id -1 offers no commands, 0 offers only the free-slot command, and any other id
            // offers upgrade and remove.
            switch(this.selectedSlot.itemId) {
            case -1:
               this.commandRight = null;
               this.commandLeft = null;
               return;
            case 0:
               this.commandRight = this.shadeCommand;
               this.commandLeft = null;
               return;
            default:
               this.commandRight = this.upgradeCommand;
               this.commandLeft = this.deleteCommand;
            }
         }

      }
   }

   public final void onInput(int id, String title, String text) {
      // Does nothing until an upgrade has opened the editor. The editor is reopened with its
      // previous target and state 0.
      if(this.editor != null) {
         this.editor.open(this.editor.target, id, title, text, (byte)0);
         this.editor.show(true);
      }

   }

   private void superOnCommand(Object data) {
      // Reaches the base onEvent, which this class overrides.
      super.onEvent(data);
   }
}
