/*
 * Shows a startup screen in one of two modes fixed at construction. show starts a thread that runs
 * run, while update and paint advance and draw each frame. In mode 0 a logo with blinking dots
 * stays up while the thread loads fonts, images and resources, and the login form opens only after
 * at least 40 updates and the thread's ready flag. In mode 1, ten slices of a sprite sheet hop in
 * a wave along the bottom right, and the thread only sets ready.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen implements Runnable {

    private int mode; // 0 = logo, 1 = animated sprite strip
    private int countdown = 40;
    private Image spriteSheet;
    private byte[][] frameRegions;
    /**
     * Level of each slice, from 0 to 3. A slice is set to 3 when its turn comes and drops by one
     * per update, and the level indexes barOffsets.
     */
    private byte[] barLevels;
    /**
     * Lift in pixels per level: 3 raises a slice 3 pixels, 1 drops it 2 below rest, and 0 and 2
     * leave it at rest. Each slice therefore jumps, dips and settles.
     */
    private byte[] barOffsets;
    /**
     * Cycles from 0 to 15, and only 0 to 9 start a slice, so six idle updates separate one wave
     * from the next.
     */
    private byte barIndex;
    private boolean ready;
    private Image logo;

    public SplashScreen(int mode) {
        super(true);
        this.mode = mode;
        if (mode == 0) {
            ImageLoader.setPath(FontRenderer.dataFile);
            FontRenderer.init();
            loadResources(0);
        } else if (mode == 1) {
            loadResources(1);
            // x offset and width of each region in the sprite sheet
            frameRegions = new byte[][]{{0, 16}, {17, 12}, {29, 14}, {43, 15}, {64, 10}, {75, 12}, {88, 5}, {97, 6},
                    {105, 6}, {113, 6}};
            barLevels = new byte[10];
            barOffsets = new byte[4];
            barOffsets[1] = -2;
            barOffsets[3] = 3;
        }
    }

    public final void show(int transitionType, boolean isForward) {
        super.show(transitionType, isForward);
        ready = false;
        // ready is cleared before the thread starts, so a repeated show waits for the new run.
        new Thread(this).start();
    }

    public final void update() {
        switch (mode) {
            case 0:
                // The logo stays for at least 40 updates even when loading is quick, and never
                // leaves before loading ends.
                if (countdown <= 0 && ready) {
                    BaseScreen login = new LoginForm();
                    ((LoginForm) login).show(0, false);
                } else {
                    countdown--;
                }
                break;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (barLevels[i] > 0) {
                        barLevels[i]--;
                    }
                }
                if (barIndex < 10) {
                    barLevels[barIndex] = 3;
                }
                barIndex++;
                if (barIndex > 15) {
                    barIndex = 0;
                }
                break;
        }
    }

    public final void paint() {
        switch (mode) {
            case 0:
                DisplayManager.graphics.setColor(0);
                DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
                DisplayManager.graphics.drawImage(logo, DisplayManager.centerX, DisplayManager.centerY, Graphics.VCENTER | Graphics.HCENTER);
                DisplayManager.graphics.setColor(16736256);
                // Over each 40-frame cycle the dots appear left to right, at phases 11, 21 and 31,
                // and all vanish when the phase wraps to 0.
                int phase = DisplayManager.frameCount % 40;
                byte dotSize = 4;
                int y = DisplayManager.centerY + logo.getHeight() / 2 + 5;
                if (phase > 30) {
                    DisplayManager.graphics.fillRect(DisplayManager.centerX + 8, y, dotSize, dotSize);
                }
                if (phase > 20) {
                    DisplayManager.graphics.fillRect(DisplayManager.centerX - 2, y, dotSize, dotSize);
                }
                if (phase > 10) {
                    DisplayManager.graphics.fillRect(DisplayManager.centerX - 12, y, dotSize, dotSize);
                }
                break;
            case 1:
                DisplayManager.graphics.setColor(0);
                DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
                int height = spriteSheet.getHeight();
                for (int i = 0; i < 10; i++) {
                    // Each slice keeps its sheet x offset on screen, so the row sits 10 pixels
                    // from the right edge and 5 above the bottom, lifted by its level's offset.
                    DisplayManager.graphics.drawRegion(spriteSheet, frameRegions[i][0], 0, frameRegions[i][1], height, 0,
                            (DisplayManager.screenWidth - spriteSheet.getWidth() - 10) + frameRegions[i][0],
                            (DisplayManager.screenHeight - barOffsets[barLevels[i]]) - 5, Graphics.BOTTOM | Graphics.LEFT);
                }
                break;
        }
    }

    public static void resetGame() {
        GameState.active = false;
        Layout.initTheme((byte) 1);
        if (Network.instance != null) {
            Network.instance.running = false;
        }
        if (FontRenderer.renderer != null) {
            FontRenderer.renderer = new Renderer(FontRenderer.renderer, -16777216);
        }
    }

    /**
     * Any failure is swallowed and leaves the logo or sprite sheet null.
     */
    private void loadResources(int id) {
        try {
            if (id == 0) {
                logo = Image.createImage("/meLogo.png");
            } else if (id == 1) {
                ImageLoader.setPath("/common.dat");
                spriteSheet = ImageLoader.getImage(15);
            }
        } catch (Exception e) {
            // silently ignored
        }
    }

    public final void run() {
        switch (mode) {
            case 0:
                // ready is set only after every step returns, so an exception here leaves ready
                // false and the logo screen stays up.
                Game.instance = new Game();
                resetGame();
                FontRenderer.load();
                ImageLoader.getImage(5);
                ImageLoader.getImage(6);
                FontRenderer.image = ImageLoader.getImage(0);
                FontRenderer.sprites = new SpriteSheet(ImageLoader.getImage(7), 6);
                Resources.init();
                Resources.load();
                break;
            default:
                ready = true;
                return;
        }
        ready = true;
    }
}
