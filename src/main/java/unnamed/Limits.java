/*
 * State shared by the battle and slot screens: the cache of images the server sends by name, the
 * battle effects, the two-frame pet drawer and the bars drawn over the pets. Fonts.init creates
 * imageCache, statusBar and effectTable; the screen that opens a SelectionScreen sets background,
 * and the number prompt's owner sets maxValue.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Limits {
    /** Icon drawn after the second value of a DualValuePopup. */
    public Image image;

    public static ImageCache imageCache;
    public static EffectTable effectTable;
    /** Draws the two-frame pet images and advances the shared HUD icon frame. */
    public static StatusBar statusBar;
    /** The screen painted under a full-screen SelectionScreen. */
    public static MenuScreen background;
    /** Arrow left of the focused list item, 14 pixels tall. */
    public static Image arrowImage;
    /** Caption shown at the top of the slot screen. */
    public static String slotCaption;
    /** Highest number the number prompt accepts. */
    public static long maxValue;

    /**
     * Two bars of width pixels under (x, y): value1 of max1 in red, then value2 of max2 in blue,
     * each on a dark track. A max of 0 or less draws an empty bar.
     */
    public static void drawBar(int width, int value1, int max1, int value2, int max2, int x, int y) {
        drawBar(width, value1, max1, x, y, 0xff0000);
        drawBar(width, value2, max2, x, y + 3, 0x3399ff);
    }

    private static void drawBar(int width, int value, int max, int x, int y, int color) {
        Canvas.graphics.setColor(0x202020);
        Canvas.graphics.fillRect(x, y, width, 3);
        int filled = max <= 0 ? 0 : Math.min(width, Math.max(0, value) * width / max);
        Canvas.graphics.setColor(color);
        Canvas.graphics.fillRect(x, y + 1, filled, 1);
    }

    public static void cinitclone() {
        slotCaption = "";
    }

    public static void clears() {
        imageCache = null;
        effectTable = null;
        statusBar = null;
        background = null;
        arrowImage = null;
        slotCaption = null;
        maxValue = 0L;
    }

    static {
        Static.regClass(7);
        cinitclone();
    }
}
