package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Guide dialog showing text pages with next/previous navigation
public final class GuidePage extends Popup implements Callback {
    private String[] pages;                  // array of text pages
    private int pageIndex = 0;               // current page index
    private String imageName;               // name of the icon image
    public int iconIndex;
    private String currentText;                 // text of current page
    private String[] wrappedLines;      // wrapped lines of the current text

    private Command continueButton;        // command for next page
    private Command prevButton;            // command for previous page
    private Command closeButton;           // closes the guide at either end
    private int textY;                      // vertical offset for text

    public GuidePage(int iconIndex, String image, String[] pages, int buttonIndex) {
        // Load localized button labels
        this.iconIndex = iconIndex;
        this.continueButton = new Command(1, Strings.get(664), this);
        this.prevButton = new Command(2, Strings.get(364), this);
        this.closeButton = new Command(3, "Đóng", this);

        // Initialize image and pages
        this.imageName = image;
        this.pages = pages;
        this.currentText = this.pages[0];
        super.padding = Layout.margin;
        super.frameStyle = GameCore.dialogColor;
        // Set default right command (continue)
        super.rightCommand = this.continueButton;
        super.visible = true;
        super.gap = 3;
        super.width = Canvas.width - (Layout.margin << 1);
        super.preferredSize.width = super.width - 2 * super.padding;
        // Calculate wrapped text lines based on width, less the icon's when it is loaded
        Image icon = Fonts.loadImage(image, (byte) 1);
        this.wrappedLines = TextFont.defaultFont.wrapText(this.currentText, super.width - (Layout.margin + super.gap << 2) - (image != null && icon != null ? icon.getWidth() : 0));
    // Compute popup height to fit all lines and padding
    super.height = TextFont.defaultFont.getHeight() * this.wrappedLines.length + (super.padding + super.gap << 1);
        // Ensure minimum height
        if (super.height < 60) super.height = 60;
        // Position dialog at bottom of screen
    setBounds(Layout.margin, Canvas.height - super.height - super.padding - Layout.rowHeight, super.width, super.height);
        // Position text vertically centered
    this.textY = (super.height >> 1) - this.wrappedLines.length * TextFont.defaultFont.getHeight() / 2 - super.padding - super.gap;
    }

    // Draw popup border, icon, and text lines
    public final void paintContent() {
        super.paintContent();
        // Draw icon on left side
    Image icon = Fonts.loadImage(this.imageName, (byte) 1);
    if (imageName != null && icon != null) {
        Canvas.graphics.drawImage(icon, icon.getWidth() >> 1, super.height - super.padding - super.gap >> 1, Graphics.VCENTER | Graphics.HCENTER);
        // Offset text to right of icon
        int y = this.textY;
        for (int j = 0; j < this.wrappedLines.length; j++) {
            TextFont.defaultFont.drawString(Canvas.graphics, this.wrappedLines[j], icon.getWidth() + Layout.margin, y, Graphics.TOP | Graphics.LEFT);
            y += TextFont.defaultFont.getHeight();
        }
    } else {
        int y = this.textY;
        for (int j = 0; j < this.wrappedLines.length; j++) {
            TextFont.defaultFont.drawString(Canvas.graphics, this.wrappedLines[j], this.padding + this.gap<< 1, y, Graphics.TOP | Graphics.LEFT);
            y += TextFont.defaultFont.getHeight();
        }
    }
    }

    // Update the text and re-layout, around the icon when one is shown
    private void setText(String text) {
        this.currentText = text;
        Image icon = Fonts.loadImage(this.imageName, (byte) 1);
        // Wrap lines around icon width
        this.wrappedLines = TextFont.defaultFont.wrapText(
            this.currentText,
            super.width - (Layout.margin + super.gap << 2)
            - (icon != null ? icon.getWidth() : 0)
        );
        // Recalculate popup height
        super.height = TextFont.defaultFont.getHeight()
            * this.wrappedLines.length
            + (super.padding + super.gap << 1);
        // Ensure at least icon height
        if (super.height < (icon != null
            ? icon.getHeight() : 0) + 2 * (super.padding + super.gap)) {
            super.height = (icon != null
                ? icon.getHeight() : 0) + 2 * (super.padding + super.gap);
        }
        if (super.height < 60) super.height = 60;
        // Reposition dialog at bottom
        setBounds(
            Layout.margin,
            Canvas.height - super.height - super.padding - Layout.rowHeight,
            super.width,
            super.height
        );
        // Recalculate vertical centering for text
        this.textY = (super.height >> 1)
            - this.wrappedLines.length * TextFont.defaultFont.getHeight()
            / 2 - super.padding - super.gap;
    }

    // Handle defined commands
    public final void onEvent(Object data) {
        switch (((Command)((Object[])data)[0]).commandId) {
            case 0:
                this.dismiss();
                GameCore.guideShown = 1;
                Strings.saveInt("guide", GameCore.guideShown);
                break;
            case 3:
                this.dismiss();
                break;
            
            case 1: {
                // Next page if available
                if (this.pageIndex < this.pages.length - 1) {
                    this.pageIndex++;
                    super.leftCommand = this.prevButton;
                    // If on last page, show close button
                    if (this.pageIndex == this.pages.length - 1) {
                        super.rightCommand = this.closeButton;
                    }
                    // Update text and layout
                    this.setText(this.pages[this.pageIndex]);
                }
                break;
            }
            case 2: {
                if (this.pageIndex > 0) {
                    this.pageIndex--;
                    super.rightCommand = this.continueButton;
                    // If on first page, show close on left
                    if (this.pageIndex == 0) {
                        super.leftCommand = this.closeButton;
                    }

                    if (this.pageIndex > 0 && this.pageIndex < this.pages.length) {
                        super.rightCommand = this.continueButton;
                    }
                    this.setText(this.pages[this.pageIndex]);
                }
                break;
            }
        }
    }
}
