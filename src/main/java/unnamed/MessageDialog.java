/*
 * Builds a modal popup with a title and either one labelled input field per option or a single
 * field, sizing itself to its rows. In the single-field form the field becomes the default
 * command's data, which is how ChatScreen reads a reply. update keeps that field's focusability in
 * step with editable and pulls focus to it while this dialog is on top. The background is a frame
 * with the owner's pattern image tiled along its top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends Popup {
   private final ChatScreen chatScreen;
   /**
    * Set by the opener (ChatScreen's reply box): the text field may be typed in, and takes the
    * focus while this is the top dialog.
    */
   public boolean editable;
   public boolean autoFocus;
   private InputField inputField;

   /**
    * A null command leaves the popup's default. values needs one byte per option, or at least one
    * when options is null.
    */
   public MessageDialog(ChatScreen owner, int id, String title, String[] options, byte[] values, Command closeCommand, Command defaultCommand, Command extraCommand) {
      this.chatScreen = owner;
      if(closeCommand != null) {
         this.leftCommand = closeCommand;
      }

      if(extraCommand != null) {
         this.rightCommand = extraCommand;
      }

      if(defaultCommand != null) {
         this.command = defaultCommand;
      }

      int dialogWidth = Canvas.width - (Layout.gapSize << 2);
      this.y = this.x = 2;
      this.spacing = 0;
      Heading titleLabel = new Heading(title, Fonts.smallFont);
      titleLabel.alignment = Graphics.TOP | Graphics.HCENTER;
      this.add(titleLabel, false);
      Container container = new Container();
      this.add(container, false);
      int extraLines = 0;
      // Default height for the single field: two margins plus four gaps.
      int dialogHeight = (Layout.margin << 1) + (Layout.gapSize << 2);
      if(options != null) {
         // Two margins per option plus two, so 2 options give 6 margins. Each wrapped continuation
         // line adds one more margin after layout.
         dialogHeight = ((options.length << 1) + 2) * Layout.margin;
         this.setBounds(Canvas.centerX - (dialogWidth >> 1), Canvas.centerY - (dialogHeight >> 1), dialogWidth, dialogHeight);

         for(int i = 0; i < options.length; ++i) {
            String[] wrapped = Fonts.smallFont.wrapText(options[i], dialogWidth - (Layout.gapSize << 1));
            Heading label = new Heading(wrapped[0], Fonts.smallFont);
            label.alignment = Graphics.TOP | Graphics.LEFT;
            this.add(label, false);

            for(int j = 1; j < wrapped.length; ++j) {
               Heading lineLabel = new Heading(wrapped[j], Fonts.smallFont);
               lineLabel.alignment = Graphics.TOP | Graphics.LEFT;
               this.add(lineLabel, false);
               ++extraLines;
            }

            InputField field = new InputField();
            field.setBounds(Layout.gapSize << 2, 0, this.width - (Layout.gapSize << 2), Layout.margin);
            // A nonzero value gives that option's field input mode 1, zero gives mode 0.
            field.setInputMode(values[i] != 0?1:0);
            this.add(field, false);
         }
      } else {
         inputField = new InputField();
         inputField.setBounds(Layout.gapSize << 2, 0, dialogWidth - (Layout.gapSize << 2), Layout.margin);
         inputField.setInputMode(values[0]);
         this.add(inputField, false);
         if(this.command != null) {
            // The command's handler reads the typed text through this reference.
            this.command.data = inputField;
         }
      }

      this.setBounds(Canvas.centerX - (dialogWidth >> 1), Canvas.centerY - (dialogHeight >> 1), dialogWidth, dialogHeight);
      this.layoutItems(1);
      container.width = Canvas.panelWidth;
      container.targetX = container.x = Canvas.panelHeight >> 1;
      this.height += extraLines * Layout.margin;
      this.dirty = true;
      this.modal = true;
   }

   public final void update() {
      super.update();
      if(this.inputField != null) {
         this.inputField.focusable = this.editable;
         // Focus is requested only while this is MenuScreen.currentDialog, so a dialog lying under
         // another does not grab it.
         if(this.autoFocus && this.editable && MenuScreen.currentDialog == this && !this.inputField.focused) {
            this.inputField.requestFocus();
         }
      }
   }

   public final void paintBackground() {
      int w = this.width;
      int h = this.height;
      Graphics g = Canvas.graphics;
      Canvas.graphics.setColor(14473688);
      Formatter.drawFilledFrame(2, 2, w - 4, h - 4, g);
      int patternWidth = ChatScreen.getPatternSource(this.chatScreen).getWidth();
      // w / patternWidth + 1 copies cover the width: w 200 with a 48-wide pattern gives 5 tiles
      // reaching x 242.
      int tiles = w / patternWidth + 1;

      for(int i = 0; i < tiles; ++i) {
         Canvas.graphics.drawImage(ChatScreen.getPatternSource(this.chatScreen), 2 + patternWidth * i, 2, 0);
      }

   }
}
