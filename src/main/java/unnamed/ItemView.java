package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Renders a menu item with optional icon, title label, sub-lines, and description
public final class ItemView extends Widget {
    private static Image[] icons; // static icons for item kinds

    public ItemView(Screen screen, int x, int y, int width, int height) {
        super(screen, 0, 0, width, height);
    }

    public final void paint() {
        // Draw icon
        Item item = (Item) this.item;
        Image icon = item.getImage();
        int textY = this.padding;

        if (icon != null) {
            switch (item.kind) {
                case 1:
                    Canvas.graphics.drawImage(icons[0], Layout.margin + this.imageWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;
                case 2:
                    Canvas.graphics.drawImage(icons[1], Layout.margin + this.imageWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;
                case 3:
                    Canvas.graphics.drawImage(icons[2], 1, 36, 0);
                    break;
            }
            Canvas.graphics.drawImage(icon, Layout.margin + (this.imageWidth >> 1), this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Draw title label with focus effect
        if (this.focused) {
            int clipX = Canvas.graphics.getClipX();
            int clipY = Canvas.graphics.getClipY();
            int clipW = Canvas.graphics.getClipWidth();
            int clipH = Canvas.graphics.getClipHeight();
            
            int xInset = Layout.margin + (icon != null ? this.imageWidth : 0);
            
            Canvas.graphics.clipRect(
                xInset,
                0,
                this.width - this.imageWidth,
                this.height
            );
            
            this.focusedTitleLabel.draw(
                Canvas.graphics,
                item.titleText,
                Layout.margin + (icon != null ? this.imageWidth : 0),
                textY,
                Graphics.TOP | Graphics.LEFT
            );
            Canvas.graphics.setClip(clipX, clipY, clipW, clipH);
            textY += this.focusedTitleLabel.getHeight();
        } else {
            // Draw normally if not focused
            this.titleLabel.draw(
                Canvas.graphics,
                item.titleText,
                Layout.margin + (icon != null ? this.imageWidth : 0),
                textY,
                20
            );
            textY += this.titleLabel.getHeight();
        }

        // Draw sub-lines if present
        if (this.lines != null) {
            if (this.focused) {
                for (int i = 0; i < this.lines.length; i++) {
                    this.focusedLineFont.draw(
                        Canvas.graphics,
                        this.lines[i],
                        Layout.margin + (icon != null ? this.imageWidth : 0),
                        textY,
                        Graphics.TOP | Graphics.LEFT
                    );
                    textY += this.focusedLineFont.getHeight() + 2; 
                }
            } else {
                for (int i = 0; i < this.lines.length; i++) {
                    this.lineFont.draw(
                        Canvas.graphics,
                        this.lines[i],
                        Layout.margin + (icon != null ? this.imageWidth : 0),
                        textY,
                        Graphics.TOP | Graphics.LEFT
                    );
                    textY += this.lineFont.getHeight() + 2;
                }
            }
        }

        // Draw description text if present
        String desc = item.getDescText();
        if (desc != null) {
            int clipX = Canvas.graphics.getClipX();
            int clipY = Canvas.graphics.getClipY();
            int clipW = Canvas.graphics.getClipWidth();
            int clipH = Canvas.graphics.getClipHeight();
            
            int descX = Layout.margin + (icon != null ? this.imageWidth : 0);
            int descY = this.height - this.focusedLineFont.getHeight() - this.padding - 10;
            int descW = this.width - 20 - Layout.margin - this.imageWidth;
            
            Canvas.graphics.clipRect(descX, descY, descW, this.height);
            
            // Description is drawn only when not focused
            if (!this.focused) {
                this.lineFont.draw(
                    Canvas.graphics,
                    desc,
                    descX,
                    descY,
                    Graphics.TOP | Graphics.LEFT
                );
            }
            Canvas.graphics.setClip(clipX, clipY, clipW, clipH);
        }
        if (this.focused || showAll) {
            super.paint();
        }
    }

    public static void cinitclone() {
        icons = new Image[3];
        icons[0] = ImageLoader.load(11);
        icons[1] = ImageLoader.load(12);
        icons[2] = ImageLoader.load(13);
    }

    public static void clears() {
        icons = null; // release static icons
    }

    static {
        Static.regClass(28);
        cinitclone();
    }
}
