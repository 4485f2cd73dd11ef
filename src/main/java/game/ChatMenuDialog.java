/*
 * Builds a modal, shadowed dialog for ChatScreen. It holds a centred title, a bar, and then either
 * one text field or, for each description, a wrapped label block followed by its own field. The
 * given commands replace the inherited ones only when they are non-null. With no descriptions, the
 * main command gets the field as its attachment, which ChatScreen's reply handler reads. The
 * background is a filled box with a row of ChatScreen's frame image tiles along its top.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ChatMenuDialog extends Dialog {

    private final ChatScreen chatScreen;

    public ChatMenuDialog(ChatScreen screen, int icon,
            String title, String[] desc,
            byte[] choices, Message leftCommand, Message mainCommand, Message rightCommand) {
        chatScreen = screen;
        if (leftCommand != null) {
            this.leftCommand = leftCommand;
        }
        if (rightCommand != null) {
            this.rightCommand = rightCommand;
        }
        if (mainCommand != null) {
            this.mainCommand = mainCommand;
        }
        int dw = DisplayManager.screenWidth - (Layout.padding << 2);
        int dh = (Layout.rowHeight << 1) + (Layout.padding << 2);
        y = 2;
        x = 2;
        spacing = 0;
        Label label = new Label(title, StateText.body);
        label.anchor = Graphics.TOP | Graphics.HCENTER;
        add(label, false);
        Bar loading = new Bar();
        add(loading, false);
        int extra = 0;

        if (desc != null) {
            // Uses two rows per description plus two, so three descriptions give 8 rows. Extra
            // wrapped lines are added to height after the final setBounds.
            dh = ((desc.length << 1) + 2) * Layout.rowHeight;
            setBounds(DisplayManager.centerX - (dw >> 1), DisplayManager.centerY - (dh >> 1), dw, dh);
            for (int i = 0; i < desc.length; i++) {
                String[] lines = StateText.body.splitLines(desc[i],
                        dw - (Layout.padding << 1));
                label = new Label(lines[0], StateText.body);
                label.anchor = Graphics.TOP | Graphics.LEFT;
                add(label, false);
                for (int j = 1; j < lines.length; j++) {
                    label = new Label(lines[j], StateText.body);
                    label.anchor = Graphics.TOP | Graphics.LEFT;
                    add(label, false);
                    extra++;
                }
                TextField field = new TextField();
                field.setBounds(Layout.padding << 2, 0, width - (Layout.padding << 2), Layout.rowHeight);
                // A choice of 0 maps to input mode 0 and any other value maps to 1. The
                // single-field branch instead passes choices[0] through unchanged.
                field.setInputMode(choices[i] == 0 ? 0 : 1);
                add(field, false);
            }
        } else {
            TextField field = new TextField();
            field.setBounds(Layout.padding << 2, 0, dw - (Layout.padding << 2), Layout.rowHeight);
            field.setInputMode(choices[0]);
            add(field, false);
            // ChatScreen's reply case reads this field's text through the attachment.
            if (this.mainCommand != null) {
                this.mainCommand.attachment = field;
            }
        }
        setBounds(DisplayManager.centerX - (dw >> 1), DisplayManager.centerY - (dh >> 1), dw, dh);
        selectItem(1);
        loading.width = DisplayManager.barWidth;
        loading.anchorX = loading.left = (DisplayManager.marginWidth >> 1);
        // Each wrapped line after the first in a description adds one row, on top of the two rows
        // already counted per description.
        height += extra * Layout.rowHeight;
        modal = true;
        shadowed = true;
    }

    public final void paintBackground() {
        int w = width;
        int h = height;
        int b = 2;
        DisplayManager.graphics.setColor(14473688);
        MathUtil.fillBox(b, b, w - (b << 1), h - (b << 1), DisplayManager.graphics);
        // Uses one tile more than fits, so a partial last tile reaches the right edge; for
        // example, width 200 with 48-pixel tiles gives 5.
        int tiles = w / ChatScreen.getFrameImage(chatScreen).getWidth() + 1;
        for (int i = 0; i < tiles; i++) {
            DisplayManager.graphics.drawImage(ChatScreen.getFrameImage(chatScreen),
                    b + i * (ChatScreen.getFrameImage(chatScreen).getWidth()),
                    b, 0);
        }
    }
}
