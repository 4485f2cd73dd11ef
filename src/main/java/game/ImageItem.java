/*
 * Option item that draws one image centred in its own box.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ImageItem extends OptionItem {

    private Image image;

    public ImageItem(Image img) {
        this.image = img;
    }

    /**
     * Moves the origin to the item's top-left, whatever translation is active, draws the image,
     * and then undoes exactly that move.
     */
    public final void paint() {
        int tx = DisplayManager.graphics.getTranslateX();
        int ty = DisplayManager.graphics.getTranslateY();
        DisplayManager.graphics.translate(-tx + left,
                -ty + top);
        // Subtraction binds tighter than the shift, so a 40-wide box with a 24-wide image gives x
        // = 16 >> 1 = 8.
        DisplayManager.graphics.drawImage(image, width - image.getWidth() >> 1,
                height - image.getHeight() >> 1, 0);
        DisplayManager.graphics.translate(-(-tx + left),
                -(-ty + top));
    }
}
