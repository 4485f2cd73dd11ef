/*
 * Paints one list row from the Item the widget holds: an optional kind badge and a centred icon on
 * the left, then the title, the widget's description lines stacked below it, and a subtitle pinned
 * near the bottom. Text starts after the icon column only when the item has an icon. Focused rows
 * use the focused fonts and hide the subtitle. The static badge array is filled when the class
 * loads and emptied by clears, so cinitclone must run again before any row with a badge of kind 1
 * to 3 is painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Renders a menu item with optional icon, title label, sub-lines, and description
public final class ItemView extends Widget {
    private static Image[] icons; // static icons for item kinds

    public ItemView(Screen screen, int x, int y, int width, int height) {
        super(screen, 0, 0, width, height);
    }

    public final void paintContent() {
        // Draw icon
        Item item = (Item) this.item;
        // Whether the item has an icon decides both whether a badge is drawn and where every text
        // column starts.
        Image icon = item.getIcon();
        int textY = this.padding;

        if (icon != null) {
            // Only kinds 1, 2 and 3 get a badge, using icons 0, 1 and 2; kinds 1 and 2 are
            // right-anchored at the icon column's right edge, while kind 3 is placed top-left at a
            // fixed offset.
            switch (item.kind) {
                case 1:
                    Canvas.graphics.drawImage(icons[0], Layout.iconInset + this.iconWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;
                case 2:
                    Canvas.graphics.drawImage(icons[1], Layout.iconInset + this.iconWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;
                case 3:
                    Canvas.graphics.drawImage(icons[2], 1, 36, 0);
                    break;
            }
            // The icon is centred in its column, e.g. iconInset 4, iconWidth 32 and height 40 give
            // a centre of (20, 20).
            Canvas.graphics.drawImage(icon, Layout.iconInset + (this.iconWidth >> 1), this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        // Draw title label with focus effect
        if (this.focused) {
            // The clip is saved because clipRect only narrows it, so it must be restored by hand
            // afterwards.
            int clipX = Canvas.graphics.getClipX();
            int clipY = Canvas.graphics.getClipY();
            int clipW = Canvas.graphics.getClipWidth();
            int clipH = Canvas.graphics.getClipHeight();
            
            int xInset = Layout.iconInset + (icon != null ? this.iconWidth : 0);
            
            // Keeps a long focused title from spilling outside the text area right of the icon
            // column.
            Canvas.graphics.clipRect(
                xInset,
                0,
                this.width - this.iconWidth,
                this.height
            );
            
            this.focusedFont.drawString(
                Canvas.graphics,
                item.titleText,
                Layout.iconInset + (icon != null ? this.iconWidth : 0),
                textY,
                Graphics.TOP | Graphics.LEFT
            );
            // Restores the saved clip so that later drawing in this row is not cut off.
            Canvas.graphics.setClip(clipX, clipY, clipW, clipH);
            textY += this.focusedFont.getHeight();
        } else {
            // Draw normally if not focused
            this.font.drawString(
                Canvas.graphics,
                item.titleText,
                Layout.iconInset + (icon != null ? this.iconWidth : 0),
                textY,
                Graphics.TOP | Graphics.LEFT
            );
            textY += this.font.getHeight();
        }

        // Draw sub-lines if present
        if (this.descriptionLines != null) {
            if (this.focused) {
                for (int i = 0; i < this.descriptionLines.length; i++) {
                    this.subFocusedFont.drawString(
                        Canvas.graphics,
                        this.descriptionLines[i],
                        Layout.iconInset + (icon != null ? this.iconWidth : 0),
                        textY,
                        Graphics.TOP | Graphics.LEFT
                    );
                    // Each sub-line moves down by its font height plus a 2-pixel gap.
                    textY += this.subFocusedFont.getHeight() + 2; 
                }
            } else {
                for (int i = 0; i < this.descriptionLines.length; i++) {
                    this.subFont.drawString(
                        Canvas.graphics,
                        this.descriptionLines[i],
                        Layout.iconInset + (icon != null ? this.iconWidth : 0),
                        textY,
                        Graphics.TOP | Graphics.LEFT
                    );
                    textY += this.subFont.getHeight() + 2;
                }
            }
        }

        // Draw description text if present
        String desc = item.getSubtitle();
        if (desc != null) {
            int clipX = Canvas.graphics.getClipX();
            int clipY = Canvas.graphics.getClipY();
            int clipW = Canvas.graphics.getClipWidth();
            int clipH = Canvas.graphics.getClipHeight();
            
            int descX = Layout.iconInset + (icon != null ? this.iconWidth : 0);
            // The subtitle sits above the bottom padding with 10 pixels to spare, e.g. height 50,
            // font height 12 and padding 4 give 50 - 12 - 4 - 10 = 24.
            int descY = this.height - this.subFocusedFont.getHeight() - this.padding - 10;
            // Leaves 20 pixels at the right edge, e.g. width 200, iconInset 4 and iconWidth 32
            // give 144.
            int descW = this.width - 20 - Layout.iconInset - this.iconWidth;
            
            Canvas.graphics.clipRect(descX, descY, descW, this.height);
            
            // Description is drawn only when not focused
            if (!this.focused) {
                this.subFont.drawString(
                    Canvas.graphics,
                    desc,
                    descX,
                    descY,
                    Graphics.TOP | Graphics.LEFT
                );
            }
            Canvas.graphics.setClip(clipX, clipY, clipW, clipH);
        }
        // The base widget's painting is added only for focused or scrollable rows.
        if (this.focused || scrollable) {
            super.paintContent();
        }
    }

    /**
     * Loads the three badges in the order the item kinds use them.
     */
    public static void cinitclone() {
        icons = new Image[3];
        icons[0] = ImageLoader.createImage(11);
        icons[1] = ImageLoader.createImage(12);
        icons[2] = ImageLoader.createImage(13);
    }

    public static void clears() {
        icons = null; // release static icons
    }

    static {
        // Registration with Static runs before the badges are loaded.
        Static.regClass(28);
        cinitclone();
    }
}
