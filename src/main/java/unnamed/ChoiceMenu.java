package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Message box: the text wrapped and centred in a panel just above the soft-key bar, with up to
 * three soft-key commands (any may be null). kind 0 is the plain message or confirm box, 1 the
 * prompt or error note and the status box, 2 the wait box that Popup.closeHelp takes away.
 */
public final class ChoiceMenu extends Popup {
    public int kind;
    private String[] lines;

    public ChoiceMenu(String text, Command leftCommand, Command middleCommand, Command rightCommand, int kind) {
        super(8, 0, Canvas.width - 16, 0);
        this.kind = kind;
        padding = Layout.iconInset;
        this.leftCommand = leftCommand;
        this.command = middleCommand;
        this.rightCommand = rightCommand;
        lines = TextFont.defaultFont.wrapText(text, width - 2 * (padding + border) - 8);
        height = lines.length * TextFont.defaultFont.getHeight() + 2 * (padding + border) + 12;
        if (height < 50) {
            height = 50;
        }
        targetY = y = Canvas.height - Layout.buttonHeight - height - Layout.iconInset;
    }

    public final void paintContent() {
        super.paintContent();
        // Content coordinates start inside padding and border.
        int inset = padding + border;
        int lineY = height - (inset << 1) - lines.length * TextFont.defaultFont.getHeight() >> 1;
        for (int i = 0; i < lines.length; i++) {
            TextFont.defaultFont.drawString(Canvas.graphics, lines[i], (width >> 1) - inset, lineY, Graphics.HCENTER | Graphics.TOP);
            lineY += TextFont.defaultFont.getHeight();
        }
    }
}
