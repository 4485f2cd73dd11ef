/*
 * Shows one frame of a horizontal sprite strip as a row of a selection list, and moves on to the
 * next frame when at least 200 ms have passed since the last change. Until the image is loaded,
 * each paint asks the shared image cache for it. Once the image arrives, it can be stretched to
 * double height. The item then resizes to the image height plus 4 and asks the owning screen's
 * list to lay out again, so the rows below it move to fit the new height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedIconItem extends SelectionItem {
	public String imagePath;   // icon path
    private Image image;       // loaded icon image
    public boolean scaled;         // draw at double height
    public int frameCount;     // frames laid out side by side
    public int frameRow;
    private int frameIndex;    // current horizontal frame
    private long lastFrameTime;
    private final SelectionScreen owner;

    public AnimatedIconItem(SelectionScreen owner) {
        super(owner);
        this.owner = owner;
        this.frameCount = 1;
    }

    public final void paintContent() {
        if (this.image != null) {
            byte align = this.alignment;
            // Each frame is the strip width divided by frameCount, so frameCount must not be 0.
            // For example, a 96-pixel strip with frameCount 3 gives 32-pixel frames.
            int frameWidth = this.image.getWidth() / this.frameCount;
            int anchor = 0;
            int x = 0;
            // Any other alignment keeps anchor 0 and x 0, so the frame is drawn from the left
            // edge.
            switch (align) {
                case Graphics.TOP | Graphics.RIGHT:
                    anchor = Graphics.TOP | Graphics.RIGHT;
                    x = this.width;
                    break;
                case Graphics.TOP | Graphics.LEFT:
                    anchor = 0;
                    x = 0;
                    break;
                case Graphics.TOP | Graphics.HCENTER:
                    anchor = Graphics.TOP | Graphics.HCENTER;
                    x = this.width >> 1;
                    break;
            }
            // The source x is frameIndex * frameWidth. With 32-pixel frames, frame 2 is cut from x
            // 64.
            Canvas.graphics.drawRegion(this.image, this.frameIndex * frameWidth, 0, frameWidth, this.image.getHeight(), 0, x, 0, anchor);
            long now = System.currentTimeMillis();
            // Frames advance only while the item is painted, so slower repaints slow the
            // animation. The modulo wraps the index back to 0 after the last frame.
            if (now - this.lastFrameTime >= 200) {
                this.lastFrameTime = now;
                this.frameIndex = (this.frameIndex + 1) % this.frameCount;
            }
        } else {
            Image loaded = Limits.imageCache.getImage(this.imagePath);
            if (loaded != null) {
                Image result = loaded;
                if (this.scaled) {
                    result = GfxUtil.scaleToHeight(result, result.getHeight() << 1);
                }
                this.image = result;
                // The item was created with a 4-pixel placeholder height, so the list must be laid
                // out again to place the following rows correctly.
                this.setSize(this.width, this.image.getHeight() + 4);
                SelectionScreen.getList(this.owner).layout();
            }
        }
    }
}
