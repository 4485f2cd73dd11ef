/*
 * Holds a frame's size, its left and top offsets, and a main and an alternate image, all assigned
 * once in the constructor.
 */
package game;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public Image image;
    public Image altImage;
    public int left, top, width, height;
    
    public SpriteFrame(int frameWidth, int frameHeight, int frameLeft, int frameTop, Image frameImage, Image frameAltImage) {
        width = frameWidth;
        height = frameHeight;
        left = frameLeft;
        top = frameTop;
        image = frameImage;
        altImage = frameAltImage;
    }
}
