/*
 * Shows a start-up screen in one of two modes, chosen in the constructor. Mode 0 paints a logo
 * with three dots that appear in turn. Meanwhile a thread started by showScreen runs run() to
 * build the game core and load fonts and images, and update moves on to the login screen once the
 * countdown has elapsed and loading is done. Mode 1 paints a strip of sprites cut from one image,
 * and update drives a bounce that passes along them. The thread only sets loaded in mode 1. The
 * loaded flag links the loading thread and update, and showScreen clears it before each load.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends MenuScreen implements Runnable {

    private int mode;
    /**
     * Counts update calls in mode 0. The test comes before the decrement, so the login screen can
     * appear on the 41st update at the earliest, and the countdown keeps falling while loading is
     * unfinished.
     */
    private int countdown = 40;

    private Image logo;
    private Image commonSprites;

    /**
     * Each entry is {x offset in the sprite image, width}. Drawing at the same x offsets keeps the
     * sprites' spacing as they are laid out in the image.
     */
    private byte[][] spriteRegions;

    private byte[] bounceTimers;
    /**
     * Indexed by a sprite's bounce timer from 0 to 3: a timer of 3 lifts the sprite 3 pixels, 1
     * drops it 2, and 2 and 0 leave it in place.
     */
    private byte[] bounceHeights;
    private byte bounceIndex;

    private boolean loaded;

    public SplashScreen(int mode) {
        super(true);
        this.mode = mode;
        if (mode == 0) {
            // The font path must be set before TextFont.load and is replaced by the path in
            // loadResources only in mode 1.
            ImageLoader.setPath(TextFont.fontPath);
            TextFont.load();
            loadResources(0);
        } else if (mode == 1) {
            loadResources(1);
            spriteRegions = new byte[][]{{0, 16}, {17, 12}, {29, 14}, {43, 15}, {64, 10}, {75, 12}, {88, 5}, {97, 6}, {105, 6}, {113, 6}};
            bounceTimers = new byte[10];
            bounceHeights = new byte[]{0, -2, 0, 3};
        }
    }

    public void showScreen(int delta, boolean addToHistory) {
        super.showScreen(delta, addToHistory);
        loaded = false;
        new Thread(this).start();
    }

    public void update() {
        switch (mode) {
            case 0:
                if (countdown <= 0 && loaded) {
                    new LoginScreen().showScreen(0, false);
                    return;
                } else {
                    --countdown;
                }
                break;
            case 1:
                // Each timer counts down to zero, so a sprite goes through offsets 3, 0, -2, 0
                // over the updates after it is triggered.
                for (int i = 0; i < 10; i++) {
                    if (bounceTimers[i] > 0) {
                        --bounceTimers[i];
                    }
                }
                if (bounceIndex < 10) {
                    bounceTimers[bounceIndex] = 3;
                }
                // The index cycles through 0 to 15, but only 0 to 9 trigger a sprite, which leaves
                // a pause of six updates before the wave starts again from the left.
                ++bounceIndex;
                if (bounceIndex > 15) {
                    bounceIndex = 0;
                }
                break;
            default:
                break;
        }
    }

    public void paint() {
        switch (mode) {
            case 0: {
                Canvas.graphics.setColor(0);
                Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
                Canvas.graphics.drawImage(logo, Canvas.centerX, Canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
                Canvas.graphics.setColor(0xff6000);
                // Over each 40-frame cycle no dot shows for frames 0 to 10, then the left, middle
                // and right dots appear in turn at frames 11, 21 and 31. The dots are centred 10
                // pixels apart around centerX.
                int time = Canvas.frameCounter % 40;
                int ptsY = Canvas.centerY + logo.getHeight() / 2 + 5;
                if (time > 30) {
                    Canvas.graphics.fillRect(Canvas.centerX + 8, ptsY, 4, 4);
                }
                if (time > 20) {
                    Canvas.graphics.fillRect(Canvas.centerX - 2, ptsY, 4, 4);
                }
                if (time > 10) {
                    Canvas.graphics.fillRect(Canvas.centerX - 12, ptsY, 4, 4);
                }
                break;
            }
            case 1:
                Canvas.graphics.setColor(0);
                Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
                int height = commonSprites.getHeight();
                for (int i = 0; i < 10; i++) {
                    // The strip is right-aligned 10 pixels from the edge of the screen. The bounce
                    // offset is subtracted from a bottom anchor 5 pixels above the bottom edge.
                    Canvas.graphics.drawRegion(commonSprites, (int) spriteRegions[i][0], 0, (int) spriteRegions[i][1], height, 0, Canvas.width - commonSprites.getWidth() - 10 + spriteRegions[i][0], Canvas.height - bounceHeights[bounceTimers[i]] - 5, Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
            default:
                break;
        }
    }

    public static void resetGameState() {
        Packet.dirty = false;
        Layout.initTheme((byte) 1);
        if (Flow.instance != null) {
            Flow.instance.connected = false;
        }
        if (TextFont.font != null) {
            TextFont.font = new Label(TextFont.font, -16777216);
        }
    }

    private void loadResources(int mode) {
        try {
            if (mode == 0) {
                // Exceptions are swallowed here, so a failed load leaves logo or commonSprites
                // null.
                logo = Image.createImage("/meLogo.png");
            } else if (mode == 1) {
                ImageLoader.setPath("/common.dat");
                commonSprites = ImageLoader.createImage(15);
            }
        } catch (Exception e) {
        }
    }

    public void run() {
        switch (mode) {
            case 0:
                // Runs on the thread started by showScreen. The loading steps run in sequence,
                // with resetGameState following right after the new GameCore is assigned.
                GameCore.current = new GameCore();
                resetGameState();
                TextFont.init();
                ImageLoader.createImage(5);
                ImageLoader.createImage(6);
                TextFont.fontImage = ImageLoader.createImage(0);
                TextFont.tiles = new TileSheet(ImageLoader.createImage(7), 6);
                Fonts.load();
                Fonts.init();
            // Mode 0 falls through to this label, so every mode reaches the assignment below.
            // Other modes set loaded straight away.
            default:
        }
        loaded = true;
    }
}
