/*
 * Draws a walk-on map marker with a two-frame animated icon and an "LV n" label above it. The icon
 * loads lazily from the image cache. Frames alternate every 200 ms. After a delay of 3000 ms plus
 * 1000 times Formatter.nextRandom(5), the draw transform changes and a new delay is picked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelTag extends GameObject {
	public int id;
	private String imageName;
	private int frameWidth;
	private int frameHeight;
	private int animFrame;
	private long lastAnimTime;
	private long lastPoseTime;
	private long nextChangeDelay;
	private int pose;
	private StringBuffer labelText;

	LevelTag(int monsterId, String imgName, String name, int level, int x, int y, byte unused) {
		id = monsterId;
		imageName = imgName;
		this.name = name;
		this.x = x;
		this.y = y;
		walkOn = true;
		setBounds(new unnamed.Rect(-10, -10, 20, 20));
		nextChangeDelay = (Formatter.nextRandom(5) * 1000) + 3000;
		labelText = new StringBuffer("LV ").append(String.valueOf(level));
	}

	@Override
	public final void drawScrolled(int offX, int offY) {
		long now;
		// The shadow is drawn even while the icon is still loading.
		Canvas.graphics.drawImage(Fonts.shadow, x - offX - 11, y - 6 - offY, 0);
		if (icon == null) {
			icon = Limits.imageCache.getImage(imageName);
			if (icon != null) {
				frameWidth = icon.getWidth() >> 1;
				frameHeight = icon.getHeight();
			}
		} else {
			Canvas.graphics.drawRegion(icon, animFrame * frameWidth, 0, frameWidth, frameHeight, pose,
					x - offX, y - icon.getHeight() - offY, Graphics.HCENTER | Graphics.TOP);
			if ((now = System.currentTimeMillis()) - lastAnimTime >= 200) {
				lastAnimTime = now;
				animFrame = (animFrame + 1) % 2;
			}
			if (now - lastPoseTime >= nextChangeDelay) {
				// Starting from 0, (0+2)%4 gives 2 and (2+2)%4 gives 0, so only transforms 0 and 2
				// occur, which flips the icon back and forth.
				pose = (pose + 2) % 4;
				nextChangeDelay = (Formatter.nextRandom(5) * 1000) + 3000;
				lastPoseTime = now;
			}
			// The label sits 5 pixels above the top of the frame.
			Fonts.getDefaultFont().drawString(Canvas.graphics, labelText.toString(), x - offX,
					y - frameHeight - 5 - offY, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
