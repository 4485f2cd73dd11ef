package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas: holds the current screen, runs the update/paint loop on its own thread and
 * hands key and pointer events to the screen. The static metrics follow the canvas size.
 * MIDP's Displayable keeps its width and height package-private, so this class declares its own.
 */
public final class Canvas extends javax.microedition.lcdui.Canvas implements Runnable {
    /** Milliseconds per frame of the loop. */
    private static final int FRAME_TIME = 50;

    public static Canvas instance;
    public static Graphics graphics;
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    /** A third and two thirds of the width: the soft-button strip and the HUD slots. */
    public static int sideMargin;
    public static int rightMargin;
    public static int iconWidth;
    public static int dialogWidth;
    /** Width of a bar inside a dialog and the margin left beside it. */
    public static int panelWidth;
    public static int panelHeight;
    public static int frameCounter;

    private static MenuScreen screen;

    public MIDlet midlet;
    /** Takes the keys of the world while it is shown. */
    public InputHandler activeView;
    private boolean running;

    static {
        Static.regClass(2);
    }

    public Canvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        setMetrics(getWidth(), getHeight());
        instance = this;
    }

    private static void setMetrics(int w, int h) {
        width = w;
        height = h;
        centerX = w >> 1;
        centerY = h >> 1;
        sideMargin = iconWidth = w / 3;
        rightMargin = 2 * w / 3;
        dialogWidth = w - 40;
        panelHeight = w >> 2;
        panelWidth = w - (Layout.gapSize << 2) - panelHeight;
    }

    public static MenuScreen getCurrentScreen() {
        return screen;
    }

    /** Makes the screen current; called by MenuScreen.showScreen. */
    public static void show(MenuScreen next) {
        screen = next;
    }

    public final void start() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            synchronized (this) {
                frameCounter++;
                Flow.update();
                MenuScreen current = screen;
                if (current != null) {
                    current.updateAnimations();
                    current.update();
                    current.pauseContent();
                }
            }
            repaint();
            serviceRepaints();
            long spent = System.currentTimeMillis() - begin;
            try {
                Thread.sleep(spent < FRAME_TIME ? FRAME_TIME - spent : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final synchronized void paint(Graphics g) {
        graphics = g;
        if (screen != null) {
            screen.paint();
        }
    }

    /** Arrow, fire and soft keys arrive as -1..-7 whatever codes the device gives them. */
    private int normalize(int keyCode) {
        if (keyCode >= -7 && keyCode <= -1 || keyCode > 0 && keyCode < 128) {
            return keyCode;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return -1;
            case DOWN:
                return -2;
            case LEFT:
                return -3;
            case RIGHT:
                return -4;
            case FIRE:
                return -5;
            default:
                return keyCode;
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        keyCode = normalize(keyCode);
        if (activeView != null && activeView.keyPressed(keyCode)) {
            return;
        }
        if (screen != null && !screen.handleKeyPress(0, keyCode)) {
            screen.handleSoftKey(keyCode);
        }
    }

    protected final synchronized void keyRepeated(int keyCode) {
        keyCode = normalize(keyCode);
        if (keyCode <= -1 && keyCode >= -4 && screen != null) {
            screen.handleKeyPress(0, keyCode);
        }
    }

    protected final synchronized void keyReleased(int keyCode) {
        keyCode = normalize(keyCode);
        if (activeView != null && activeView.keyReleased(keyCode)) {
            return;
        }
        if (screen != null) {
            screen.handleKeyPress(1, keyCode);
        }
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (screen != null) {
            screen.handlePointerPressed(x, y);
        }
    }

    protected final synchronized void pointerDragged(int x, int y) {
        if (screen != null) {
            screen.handlePointerDragged(x, y);
        }
    }

    protected final synchronized void pointerReleased(int x, int y) {
        if (screen != null) {
            screen.handlePointerReleased(x, y);
        }
    }

    protected final synchronized void sizeChanged(int w, int h) {
        setMetrics(w, h);
        if (screen != null) {
            screen.relayout();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
        screen = null;
        graphics = null;
        frameCounter = 0;
    }
}
