/*
 * Popup that runs in one of two modes, chosen by the constructor used. The text-entry constructor
 * holds one InputField input box under a prompt wrapped with TextFont.defaultFont, and paint centres the
 * prompt lines. The option constructor stacks a Heading label and a InputField box per option, each box
 * carrying its option value, and paint draws a two-part divider line instead. textMode records
 * which constructor ran, and getItemText reads back text from whichever boxes exist.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputDialog extends Popup {
    private String[] lines;
    public InputField contentBox;
    private InputField[] optionBoxes;
    private Heading[] optionLabels;
    private Heading titleLabel;
    private int optionCount = 0;
    private boolean textMode = false;

    public InputDialog(String title, Command leftCommand, Command rightCommand, int inputMode) {
        super(8, Canvas.height - Layout.buttonHeight - 69 - Layout.iconInset, Canvas.width - 16, 69);
        padding = Layout.iconInset;
        textMode = true;
        contentBox = new InputField();
        // The input box spans the inner width (dialog width less padding and border on both sides)
        // and is one button height tall.
        contentBox.setBounds(0, (height - Layout.buttonHeight) - (2 * (padding + border)), width - (2 * (padding + border)), Layout.buttonHeight);
        add(contentBox, false);
        this.leftCommand = leftCommand;
        this.rightCommand = rightCommand;
        // 0 for any text, 1 for digits (Popup.showNotice always passes 0).
        contentBox.setInputMode(inputMode);
        contentBox.setText("");
        // The prompt is wrapped to that same inner width.
        lines = TextFont.defaultFont.wrapText(title, this.width - (2 * (padding + border)));
        // E.g. a 20-pixel box, three 12-pixel lines and padding plus border of 4 give 20 + 36 + 8
        // = 64. That is below 70, so height keeps the value given to Popup. A taller dialog grows
        // upwards, its input box moved down to its new bottom.
        preferredSize.height = (contentBox.height + (lines.length * TextFont.defaultFont.getHeight())) + (2 * (padding + border));
        if (preferredSize.height >= 70) {
            setBounds(8, Canvas.height - Layout.buttonHeight - preferredSize.height - Layout.iconInset, width, preferredSize.height);
            contentBox.setBounds(0, (height - Layout.buttonHeight) - (2 * (padding + border)), width - (2 * (padding + border)), Layout.buttonHeight);
        }
        // Input goes to the box from the start.
        activeChild = contentBox;
    }

    /**
     * When contentBox is set, as in text-entry mode, index is not used; otherwise index selects an
     * option box and must be below optionCount.
     */
    public final String getItemText(int index) {
        if (contentBox != null) {
            return contentBox.getText();
        }
        return optionBoxes[index].getText();
    }

    public InputDialog(String title, String[] options, int[] optionValues, Command leftCommand, Command rightCommand) {
        this(title, options, optionValues, null, leftCommand, rightCommand);
    }

    /**
     * optionValues.length sets the option count, so options needs at least that many entries.
     * options.length also sizes the initial height passed to Popup.
     */
    private InputDialog(String title, String[] options, int[] optionValues, int[] optionIcons, Command leftCommand, Command rightCommand) {
        super(Canvas.width / 10, 100, (4 * Canvas.width) / 5, ((2 * Layout.buttonHeight) * options.length) + Layout.iconInset + Layout.titleBarHeight);
        padding = Layout.iconInset;
        optionCount = optionValues.length;
        optionBoxes = new InputField[optionCount];
        optionLabels = new Heading[optionCount];
        textMode = false;
        dismissable = true;
        spacing = 2;
        if (title != null) {
            titleLabel = new Heading(title, TextFont.defaultFont);
            titleLabel.padding = 0;
            titleLabel.setBounds(0, 0, width, titleLabel.font.getHeight() + 2);
            titleLabel.alignment = Graphics.HCENTER | Graphics.TOP;
            add(titleLabel, false);
        }
        for (int i = 0; i < optionCount; i++) {
            optionBoxes[i] = new InputField(0, Layout.buttonHeight + padding, width - ((padding + border) << 1), Layout.buttonHeight);
            optionBoxes[i].inputMode = optionValues[i];
            optionLabels[i] = new Heading(options[i]);
            optionLabels[i].padding = 0;
            optionLabels[i].setBounds(0, padding << 1, width - (padding << 1), optionLabels[i].font.getHeight() + 2);
            add(optionLabels[i], false);
            add(optionBoxes[i], false);
        }
        this.leftCommand = leftCommand;
        this.rightCommand = rightCommand;
        layoutItems(1);
        activeChild = optionBoxes[0];
        // Content under the limit sizes the dialog to fit, plus the frame. Taller content is
        // capped at the limit less 10 and becomes scrollable below.
        if (preferredSize.height < (Canvas.height - Layout.titleBarHeight) - Layout.rowHeight) {
            height = preferredSize.height + ((border + padding) << 1);
        } else {
            if (titleLabel != null) {
                titleLabel.useSelectedMetrics = true;
            }
            height = ((Canvas.height - Layout.titleBarHeight) - Layout.rowHeight) - 10;
        }
        targetX = (Canvas.height - height) / 2;
        if (preferredSize.height > height) {
            scrollable = true;
        }
    }

    public final void paintContent() {
        super.paintContent();
        if (!textMode) {
            // Two 1-pixel rectangles meet at the centre with their colour arguments swapped, so
            // the divider mirrors from the middle. The colour pair depends on Layout.styleMode.
            if (Layout.styleMode == 0) {
                GfxUtil.drawCachedRect(Canvas.graphics, Layout.panelColorTop, -1, padding, (-scrollY) + Layout.buttonHeight - 6, (width >> 1) - padding, 1, true);
                GfxUtil.drawCachedRect(Canvas.graphics, -1, Layout.panelColorTop, (width >> 1) - padding, (-scrollY) + Layout.buttonHeight - 6, (width >> 1) - padding, 1, true);
                return;
            }
            GfxUtil.drawCachedRect(Canvas.graphics, 4945818, -1, padding, (-scrollY) + Layout.buttonHeight - 6, (width >> 1) - padding, 1, true);
            GfxUtil.drawCachedRect(Canvas.graphics, -1, 4945818, (width >> 1) - padding, (-scrollY) + Layout.buttonHeight - 6, (width >> 1) - padding, 1, true);
            return;
        }
        // The prompt block starts half its height above contentBox.y / 2; e.g. y 40 with two
        // 12-pixel lines gives y = 20 - 12 = 8.
        int y = (contentBox.y >> 1) - ((lines.length * TextFont.defaultFont.getHeight()) >> 1);
        for (int i = 0; i < lines.length; i++) {
            // Each line is centred on the midpoint of the inner width.
            TextFont.defaultFont.drawString(Canvas.graphics, lines[i], (width >> 1) - padding - border, y, Graphics.HCENTER | Graphics.TOP);
            y += TextFont.defaultFont.getHeight();
        }
    }
}
