/*
 * Cuts one image into equal frames laid out top to bottom or left to right, and draws or copies a
 * frame by index. The constructor divides the image's height or width by the frame size to get
 * frameCount, dropping any remainder, and stores each frame's start in frameOffsets, which
 * drawFrame uses.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private Image image;
    private int[] frameOffsets;
    private int totalLength;
    private boolean horizontal = false;

    private SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this(image, frameWidth, frameHeight, false);
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight, boolean isHorizontal) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        this.totalLength = isHorizontal ?
                image.getWidth() :
                image.getHeight();

        this.frameCount = totalLength / (isHorizontal ?
                    frameWidth :
                    frameHeight);

        this.frameOffsets = new int[frameCount];

        for (int i = 0; i < frameCount; i++) {
            frameOffsets[i] = i * (isHorizontal ? frameWidth : frameHeight);
        }

        this.horizontal = isHorizontal;
    }

    /**
     * Vertical sheet with frame height image height / frameCount; frameCount is then recomputed,
     * so a 10-pixel image asked for 4 frames gets 2-pixel frames and frameCount 5.
     */
    public SpriteSheet(Image image, int frameCount) {
        this(image, image.getWidth(), image.getHeight() / frameCount);
    }

    public final void drawFrame(Graphics graphics, int frameIndex, int xPos, int yPos, int transform,
                          int anchor) {
        // Out-of-range indexes and a null image draw nothing rather than throwing.
        if ((frameIndex >= 0) && (frameIndex < frameCount)
                && (!horizontal) && (image != null)) {
            graphics.drawRegion(image, 0, frameOffsets[frameIndex],
                    frameWidth, frameHeight, transform, xPos, yPos, anchor);
        } else if ((frameIndex >= 0) && (frameIndex < frameCount)
                && (image != null) && horizontal) {
            graphics.drawRegion(image, frameOffsets[frameIndex],
                    0, frameWidth, frameHeight, transform, xPos, yPos, anchor);
        }
    }

    public final Image getFrameImage(int frameIndex) {
        // Computes the offset itself and checks no bounds; an index past the last frame makes
        // createImage throw IllegalArgumentException.
        return Image.createImage(image,
                horizontal ? frameIndex * frameWidth : 0,
                horizontal ? 0 : frameIndex * frameHeight,
                frameWidth, frameHeight,
                Sprite.TRANS_NONE);
    }

}
