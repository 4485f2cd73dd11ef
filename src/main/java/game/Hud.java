/*
 * Draws the top status bar and small two-frame animated images. The animation clocks live in
 * static fields, so every Hud and caller shares them. drawHeader shows an animated coin, the
 * title, an icon and a value, and drawCount adds a second icon and a number in the next slot.
 * Frames only advance when these draw methods are called.
 */
package game;

import javax.microedition.lcdui.Image;

public final class Hud {

    GameState owner;

    public Hud(final GameState state) {
        owner = state;
    }

    public static void cinitclone() {
    }

    public static int frame;
    public static long lastFrameMs;

    static int blinkFrame;
    static long lastBlinkMs;

    public final void drawHeader() {
        // The coin sheet holds five 14 px frames side by side, so frame 0..4 reads x 0..56 and the
        // image needs to be 70 px wide.
        DisplayManager.graphics.drawRegion(Resources.coins, frame * 14, 0, 14,
                14, 0, 2, 1, 0);
        Resources.font().drawString(DisplayManager.graphics,
                GameState.title, 17, 4,
                0);
        DisplayManager.graphics.drawImage(owner.icon,
                DisplayManager.slotWidth, 1, 0);
        Resources.font()
                .drawString(DisplayManager.graphics,
                        GameState.value,
                        DisplayManager.slotWidth + 15,
                        4, 0);
        long now = System.currentTimeMillis();
        // The frame advances at most once per call, so the coin runs no faster than one frame per
        // 100 ms and slower if draws are less frequent.
        if (now - lastFrameMs > 100) {
            frame = (frame + 1) % 5;
            lastFrameMs = now;
        }
    }

    public final void drawCount(int value) {
        drawHeader();
        // The second slot starts at twice slotWidth, e.g. slotWidth 60 puts the icon at 120 and
        // the number at 135.
        DisplayManager.graphics.drawImage(owner.countIcon,
                DisplayManager.slotWidth << 1, 1, 0);
        Resources.font()
                .drawString(DisplayManager.graphics,
                        String.valueOf(value),
                        (DisplayManager.slotWidth << 1) + 15, 4,
                        0);
    }

    public final void drawAnimated(Image image, int x, int y,
            int flipping) {
        drawAnimated(image, x, y, flipping, 0);
    }

    public static void drawAnimated(Image image, int x, int y,
            int flipping, int anchor) {
        // The image is treated as two frames side by side, with half its width as one frame.
        int frameWidth = image.getWidth() >> 1;
        DisplayManager.graphics.drawRegion(image, blinkFrame * frameWidth, 0,
                frameWidth, image.getHeight(), flipping, x, y, anchor);
        long now = System.currentTimeMillis();
        // blinkFrame is shared, so when a tick happens partway through a pass, the images drawn
        // after it show the other frame.
        if (now - lastBlinkMs >= 200) {
            lastBlinkMs = now;
            blinkFrame = (blinkFrame + 1) % 2;
        }
    }

    /**
     * After a reset the next drawHeader draws frame 0 and immediately steps to 1, since
     * lastFrameMs is 0.
     */
    public static void clears() {
        frame = 0;
        lastFrameMs = 0;
        blinkFrame = 0;
        lastBlinkMs = 0;
    }

    static {
        Static.regClass(4);
        cinitclone();
    }
}
