package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends Popup {
   private final ChatScreen owner2;

   public MessageDialog(ChatScreen owner, int id, String title, String[] options, byte[] values, Command2 closeCommand, Command2 defaultCommand, Command2 extraCommand) {
      this.owner2 = owner;
      if(closeCommand != null) {
         this.closeCommand = closeCommand;
      }

      if(extraCommand != null) {
         this.extraCommand = extraCommand;
      }

      if(defaultCommand != null) {
         this.currentCommand = defaultCommand;
      }

      int dialogWidth = Canvas.width - (Layout.pad << 2);
      this.gapY = this.gapX = 2;
      this.itemCount = 0;
      Heading titleLabel = new Heading(title, Fonts.smallFont);
      titleLabel.align = 17;
      this.addWidget(titleLabel, false);
      Container container = new Container();
      this.addWidget(container, false);
      int extraLines = 0;
      int dialogHeight = (Layout.margin << 1) + (Layout.pad << 2);
      if(options != null) {
         dialogHeight = ((options.length << 1) + 2) * Layout.margin;
         this.setBounds(Canvas.centerX - (dialogWidth >> 1), Canvas.centerY - (dialogHeight >> 1), dialogWidth, dialogHeight);

         for(int i = 0; i < options.length; ++i) {
            String[] wrapped = Fonts.smallFont.wrap(options[i], dialogWidth - (Layout.pad << 1));
            Heading label = new Heading(wrapped[0], Fonts.smallFont);
            label.align = 20;
            this.addWidget(label, false);

            for(int j = 1; j < wrapped.length; ++j) {
               Heading lineLabel = new Heading(wrapped[j], Fonts.smallFont);
               lineLabel.align = 20;
               this.addWidget(lineLabel, false);
               ++extraLines;
            }

            Form2 field = new Form2();
            field.setBounds(Layout.pad << 2, 0, this.width - (Layout.pad << 2), Layout.margin);
            field.setValue(values[i] != 0?1:0);
            this.addWidget(field, false);
         }
      } else {
         Form2 inputField = new Form2();
         inputField.setBounds(Layout.pad << 2, 0, dialogWidth - (Layout.pad << 2), Layout.margin);
         inputField.setValue(values[0]);
         this.addWidget(inputField, false);
         if(this.currentCommand != null) {
            this.currentCommand.target = inputField;
         }
      }

      this.setBounds(Canvas.centerX - (dialogWidth >> 1), Canvas.centerY - (dialogHeight >> 1), dialogWidth, dialogHeight);
      this.setAnchor(1);
      container.width = Canvas.panelWidth;
      container.anchorX = container.x = Canvas.panelHeight >> 1;
      this.height += extraLines * Layout.margin;
      this.needsLayout = true;
      this.modal = true;
   }

   public final void paintContent() {
      int w = this.width;
      int h = this.height;
      Graphics g = Canvas.graphics;
      Canvas.graphics.setColor(14473688);
      Formatter.fillRect(2, 2, w - 4, h - 4, g);
      int width = ChatScreen.getPatternSource(this.owner2).getWidth();
      int n = w / width + 1;

      for(int i = 0; i < n; ++i) {
         Canvas.graphics.drawImage(ChatScreen.getPatternSource(this.owner2), 2 + width * i, 2, 0);
      }

   }
}
