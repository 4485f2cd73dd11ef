/*
 * Draws the top HUD line: an animated 14-pixel icon strip, the stage's title and value texts with
 * their icons, and an optional number. The frame counters are static, so every StatusBar shares
 * them. drawHud and update advance the five-frame HUD cycle every 100 ms. drawAnimated advances a
 * two-frame blink cycle every 200 ms, and clears resets both cycles.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class StatusBar {
	public static int frameIndex;
	public static long frameTime;
	static int blinkFrame;
	static long blinkTime;
	MapStage stage;

	static {
		Static.regClass(4);
		cinitclone();
	}

	public StatusBar(MapStage stage) {
		this.stage = stage;
	}

	public final void drawHud() {
		// frameIndex selects a 14x14 cell; for example, frame 3 reads from x 42.
		Canvas.graphics.drawRegion(Fonts.hudIcons, frameIndex * 14, 0, 14, 14, 0, 2, 1, 0);
		Fonts.getDefaultFont().drawString(Canvas.graphics, MapStage.titleText, 17, 4, 0);
		Canvas.graphics.drawImage(stage.titleIcon, Canvas.iconWidth, 1, 0);
		Fonts.getDefaultFont().drawString(Canvas.graphics, MapStage.valueText,
				Canvas.iconWidth + 15, 4, 0);
		long now = System.currentTimeMillis();
		if (now - frameTime > 100) {
			frameIndex = (frameIndex + 1) % 5;
			frameTime = now;
		}
	}

	/** Advances the shared HUD icon frame as drawHud does, without drawing. */
	public final void update() {
		long now = System.currentTimeMillis();
		if (now - frameTime > 100) {
			frameIndex = (frameIndex + 1) % 5;
			frameTime = now;
		}
	}

	public final void drawHudValue(int value) {
		drawHud();
		// The value icon sits two icon widths in, right after the title block.
		Canvas.graphics.drawImage(stage.valueIcon, Canvas.iconWidth << 1, 1, 0);
		Fonts.getDefaultFont().drawString(Canvas.graphics, String.valueOf(value),
				(Canvas.iconWidth << 1) + 15, 4, 0);
	}

	public static void drawAnimated(Image img, int x, int y, int facing, int anchor) {
		// Treats img as two frames side by side.
		int frameWidth = img.getWidth() >> 1;
		Canvas.graphics.drawRegion(img, blinkFrame * frameWidth, 0, frameWidth, img.getHeight(),
				facing, x, y, anchor);
		long now = System.currentTimeMillis();
		// The blink clock is shared by every image drawn this way, so it advances at most once per
		// 200 ms, however many images are drawn.
		if (now - blinkTime >= 200) {
			blinkTime = now;
			blinkFrame = (blinkFrame + 1) % 2;
		}
	}

	public final void drawAnimated(Image img, int x, int y, int facing) {
		drawAnimated(img, x, y, facing, 0);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		frameIndex = 0;
		frameTime = 0L;
		blinkFrame = 0;
		blinkTime = 0L;
	}
}
