/*
 * Paints one list row for a ListItem: an optional image centered in a left icon column, a badge
 * chosen by the item's kind, the label, wrapped detail lines and a bottom description line.
 * Focused rows use the focused fonts and clip the label to the row. The base row painting runs
 * only for focused or highlighted rows. The three badge images are shared static state, loaded
 * when the class initializes and released by clears.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageRowItem extends ListRow {

    /**
     * Three shared badge images indexed by kind minus one; null after clears until cinitclone runs
     * again.
     */
    private static Image[] icons;

    public ImageRowItem(Item item, int x, int y, int w, int h) {
        super(item, 0, 0, w, h);
    }

    /**
     * Every text x is Layout.spacing plus iconWidth only when the item has an image, so rows
     * without an image start their text at the left spacing.
     */
    public final void paint() {
        ListItem listItem = (ListItem) this.item;
        Image image = listItem.getImage();
        int rowTop = margin;
        if (image != null) {
            // Badges are drawn only when an image exists: kinds 1 and 2 anchor their icon's
            // top-right corner at the right edge of the icon column, kind 3 draws at (1, 36), and
            // any other kind draws no badge.
            switch (listItem.kind) {
                case 1:
                    DisplayManager.graphics.drawImage(icons[0], Layout.spacing + iconWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;

                case 2:
                    DisplayManager.graphics.drawImage(icons[1], Layout.spacing + iconWidth, 0, Graphics.TOP | Graphics.RIGHT);
                    break;

                case 3:
                    DisplayManager.graphics.drawImage(icons[2], 1, 36, 0);
                    break;
            }
            DisplayManager.graphics.drawImage(image, Layout.spacing + (iconWidth >> 1), height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        int textY;
        if (focused) {
            // The current clip is saved so the narrowed label clip can be undone once the label is
            // drawn; without the restore, later text would be cut to the label area.
            int clipX = DisplayManager.graphics.getClipX();
            int clipY = DisplayManager.graphics.getClipY();
            int clipWidth = DisplayManager.graphics.getClipWidth();
            int clipHeight = DisplayManager.graphics.getClipHeight();
            DisplayManager.graphics.clipRect(Layout.spacing + (image != null ? iconWidth : 0), 0, width - iconWidth, height);
            focusedTitleFont.drawString(DisplayManager.graphics, listItem.label, Layout.spacing + (image != null ? iconWidth : 0), rowTop, Graphics.TOP | Graphics.LEFT);
            DisplayManager.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
            // textY runs downward: detail lines start below the label and each advances by its
            // font height plus 2; e.g. margin 2 and a 14-pixel label put the first detail line at
            // 16, and a 12-pixel font puts the next at 30.
            textY = rowTop + focusedTitleFont.getHeight();
        } else {
            titleFont.drawString(DisplayManager.graphics, listItem.label, Layout.spacing + (image != null ? iconWidth : 0), rowTop, Graphics.TOP | Graphics.LEFT);
            textY = rowTop + titleFont.getHeight();
        }
        if (lines != null) {
            if (focused) {
                for (int i = 0; i < lines.length; i++) {
                    focusedFont.drawString(DisplayManager.graphics, lines[i], Layout.spacing + (image != null ? iconWidth : 0), textY, Graphics.TOP | Graphics.LEFT);
                    textY += focusedFont.getHeight() + 2;
                }

            } else {
                for (int i = 0; i < lines.length; i++) {
                    detailFont.drawString(DisplayManager.graphics, lines[i], Layout.spacing + (image != null ? iconWidth : 0), textY, Graphics.TOP | Graphics.LEFT);
                    textY += detailFont.getHeight() + 2;
                }
            }
        }
        String description = listItem.getDescription();
        if (description != null) {
            int clipX = DisplayManager.graphics.getClipX();
            int clipY = DisplayManager.graphics.getClipY();
            int clipWidth = DisplayManager.graphics.getClipWidth();
            int clipHeight = DisplayManager.graphics.getClipHeight();
            // The description band starts focusedFont height plus margin plus 10 above the row
            // bottom and stops 20 pixels short of the right side; the clip is set and restored
            // even when focus skips the drawing.
            DisplayManager.graphics.clipRect(Layout.spacing + (image != null ? iconWidth : 0), height - focusedFont.getHeight() - margin - 10, width - 20 - Layout.spacing - iconWidth, height);
            if (!focused) {
                detailFont.drawString(DisplayManager.graphics, description, Layout.spacing + (image != null ? iconWidth : 0), height - focusedFont.getHeight() - margin - 10, Graphics.TOP | Graphics.LEFT);
            }
            DisplayManager.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        // Base painting comes last so it draws over the row content, and only for focused or
        // highlighted rows.
        if (focused || highlighted) {
            super.paint();
        }
    }

    /**
     * Fills the three badge slots from ImageLoader ids 11 to 13; the static initializer calls it,
     * and it must run again after clears before any badge can be painted.
     */
    public static void cinitclone() {
        icons = new Image[3];
        icons[0] = ImageLoader.getImage(11);
        icons[1] = ImageLoader.getImage(12);
        icons[2] = ImageLoader.getImage(13);
    }

    /**
     * Drops the badge images; painting a badged row with an image before cinitclone runs again
     * would fail on the null array.
     */
    public static void clears() {
        icons = null;
    }

    static {
        Static.regClass(28);
        cinitclone();
    }
}
