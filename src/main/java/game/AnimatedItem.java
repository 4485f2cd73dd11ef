/*
 * Shows an image from the icon sheet inside a content list, stepping through equal-width frames
 * laid side by side in one strip. The image loads lazily on the first draw that finds it missing,
 * so nothing is drawn until it arrives. After loading, the item takes the image's height and asks
 * the owning screen's list to reset.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedItem extends SelectionItem {
	public String imageName;
	public boolean scaled;
	public int frameCount;
	public int frameWidthScale;
	private Image image;
	private int frame;
	private long lastFrameTime;
	private final ContentScreen owner;

	public AnimatedItem(ContentScreen screen) {
		super(screen);
		this.owner = screen;
		this.frameCount = 1;
	}

	public final void drawContent() {
		if (this.image != null) {
			int x = 0;
			byte align = this.anchor;
			// Each frame is a vertical slice of the strip; a 120-pixel image with frameCount 4
			// gives 30-pixel frames, and frame 2 draws columns 60 to 89.
			int frameWidth = this.image.getWidth() / frameCount;
			int anchor = 0;
			// Any anchor other than these three keeps x 0 and anchor 0, so the image is drawn at
			// the left.
			switch (align) {
			case Graphics.TOP | Graphics.LEFT:
				anchor = 0;
				x = 0;
				break;
			case Graphics.TOP | Graphics.RIGHT:
				anchor = Graphics.RIGHT | Graphics.TOP;
				x = width;
				break;
			case Graphics.TOP | Graphics.HCENTER:
				anchor = Graphics.HCENTER | Graphics.TOP;
				x = width >> 1;
				break;
			}
			DisplayManager.graphics.drawRegion(this.image, frame * frameWidth, 0, frameWidth,
					this.image.getHeight(), 0, x, 0, anchor);
			long now = System.currentTimeMillis();
			// At most one frame advance per draw, and only after 200 ms, so the animation speed
			// does not depend on repaint rate.
			if (now - this.lastFrameTime >= 200L) {
				this.lastFrameTime = now;
				this.frame = (this.frame + 1) % this.frameCount;
			}
		} else {
			Image img = IconSheet.images.load(imageName);
			if (img != null) {
				if (this.scaled) {
					img = ImageUtil.scaleImage(img,
							img.getHeight() << 1);
				}
				this.image = img;
				// The 4 extra pixels match the padding that ContentScreen gives text rows.
				setSize(width, this.image.getHeight() + 4);
				ContentScreen.getListView(owner).reset();
			}
		}
	}
}
