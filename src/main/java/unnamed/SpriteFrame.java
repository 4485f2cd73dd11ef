/*
 * One animation frame: a source rectangle of width by height at srcX, srcY within image, plus a
 * second overlay image, stored as given.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {

    public Image image;
    public Image overlay;

    public int srcX, srcY;
    public int width, height;

    public SpriteFrame(int srcX, int srcY, int width, int height, Image image, Image overlay) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.image = image;
        this.overlay = overlay;
    }

}
