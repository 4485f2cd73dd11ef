/*
 * Draws one of the slot rows in a RentSlotScreen and handles its activation, reading per-slot
 * state, image path, subtitle and label arrays from the owner by this row's index through the
 * owner's static accessors. Painting fills a rounded panel, then draws a lock icon for state -1,
 * or a cached image with its subtitle for state 1; other states show only the panel. Activating
 * records this row as the owner's selection and sets or clears the owner's text lines.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RentSlot extends ListItem {
    public RentSlot(RentSlotScreen owner, int slotIndex) {
        super(null);

        this.owner = owner;
        index = (byte) slotIndex;
    }

    public final void paintContent() {
        // Shifts the origin so the drawing below uses row-local coordinates; the negative
        // translate at the end restores it for the next row.
        Canvas.graphics.translate(x, y);
        Canvas.graphics.setColor(Layout.panelColorBottom);
        Canvas.graphics.fillRoundRect(0, 0, width, height, 10, 10);

        switch(RentSlotScreen.getStates(owner)[index]) {
            case -1:
                // The lock image is loaded on first need and kept on the owner, so all three rows
                // share it; if loading fails it stays null and the next paint tries again.
                if(RentSlotScreen.getLockIcon(owner) == null) {
                    try {
                        RentSlotScreen.setLockIcon(
                                owner,
                                Image.createImage("/lock.png"));
                    } catch(IOException lockLoadError) {
                        lockLoadError.printStackTrace();
                    }
                }

                Canvas.graphics.drawImage(
                        RentSlotScreen.getLockIcon(owner),
                        -1,
                        -4,
                        0);

                break;
            case 1:
                Image skillImage;

                // If the image is not in the cache yet, the row shows nothing but its panel, and
                // the subtitle is skipped too.
                if((skillImage = Limits.imageCache.getImage(RentSlotScreen.getImagePaths(owner)[index])) != null) {
                    Canvas.graphics.drawImage(
                            skillImage,
                            -1,
                            height >> 1,
                            Graphics.VCENTER | Graphics.LEFT);
                    if(RentSlotScreen.getSubtitles(owner)[index] != null) {
                        TextFont.defaultFont.drawString(
                                Canvas.graphics,
                                RentSlotScreen.getSubtitles(owner)[index],
                                skillImage.getWidth() + 2,
                                3,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }

                break;
        }

        Canvas.graphics.translate(-x, -y);
    }

    public final void activate() {
        super.activate();
        RentSlotScreen.setSelectedIndex(owner, index);

        if(RentSlotScreen.getStates(owner)[index] == 1) {
            // The label is wrapped to the canvas width minus 25 pixels, and the owner prints the
            // result line by line in its bottom panel; a non-rented row clears that text.
            RentSlotScreen.setTextLines(owner, TextFont.defaultFont.wrapText(
                    RentSlotScreen.getLabels(owner)[index], Canvas.width - 25));
        } else {
            RentSlotScreen.setTextLines(owner, null);
        }
    }

    private final RentSlotScreen owner;
}
