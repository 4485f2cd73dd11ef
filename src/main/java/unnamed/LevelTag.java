package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelTag extends GameObject {
	public int level;
	private String imageName;
	private int frameWidth;
	private int frameHeight;
	private int frame3;
	private long lastFrameTime3;
	private long lastBlinkTime;
	private long nextChangeDelay;
	private int pose;
	private StringBuffer labelText;

	LevelTag(int levelId, String imgName, String name, int lvLabel, int x, int y, byte unused) {
		level = levelId;
		imageName = imgName;
		this.name = name;
		this.x = x;
		this.y = y;
		paused = true;
		setBounds(new unnamed.Rect(-10, -10, 20, 20));
		nextChangeDelay = (Formatter.nextRandom(5) * 1000) + 3000;
		labelText = new StringBuffer("LV ").append(String.valueOf(lvLabel));
	}

	@Override
	public final void onDrag(int offX, int offY) {
		long now;
		Canvas.graphics.drawImage(Fonts.shadow, x - offX - 11, y - 6 - offY, 0);
		if (icon == null) {
			icon = Limits.imageCache.getImage(imageName);
			if (icon != null) {
				frameWidth = icon.getWidth() >> 1;
				frameHeight = icon.getHeight();
			}
		} else {
			Canvas.graphics.drawRegion(icon, frame3 * frameWidth, 0, frameWidth, frameHeight, pose,
					x - offX, y - icon.getHeight() - offY, Graphics.HCENTER | Graphics.TOP);
			if ((now = System.currentTimeMillis()) - lastFrameTime3 >= 200) {
				lastFrameTime3 = now;
				frame3 = (frame3 + 1) % 2;
			}
			if (now - lastBlinkTime >= nextChangeDelay) {
				pose = (pose + 2) % 4;
				nextChangeDelay = (Formatter.nextRandom(5) * 1000) + 3000;
				lastBlinkTime = now;
			}
			Fonts.getDefaultFont().drawString(Canvas.graphics, labelText.toString(), x - offX,
					y - frameHeight - 5 - offY, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
