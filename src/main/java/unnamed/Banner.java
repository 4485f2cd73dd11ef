package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * A toast: one line of text on a strip under the title bar. show() starts it; the caller then adds
 * it to MenuScreen.animations, whose updateAnimations advances it and whose paint draws it over the
 * screen. It slides in from the right edge to the centre, stays 3 seconds, slides out to the left
 * and then clears finished, so the list drops it. Callers keep the text within Canvas.width - 20.
 */
public final class Banner extends Ticker {
    private String text;
    private int width;
    private int height;
    private int x;
    private int y;
    private int targetX;
    private byte state;
    private long stateStart;

    public Banner(String text) {
        this.text = text;
        width = Fonts.getDefaultFont().measureWidth(text) + 10;
        height = Fonts.getDefaultFont().getHeight() + 6;
    }

    public final void show() {
        finish();
        state = 0;
        x = Canvas.width;
        y = Layout.titleBarHeight + 4;
        targetX = Canvas.width - width >> 1;
    }

    public final void update() {
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRoundRect(x, y, width, height, 6, 6);
        Canvas.graphics.setColor(Layout.focusColor);
        Canvas.graphics.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
        Fonts.getDefaultFont().drawString(Canvas.graphics, text, x + (width >> 1), y + 3, Graphics.HCENTER | Graphics.TOP);
    }

    // States: 0 slide in, 1 hold, 2 slide out.
    public final void advance(long now) {
        switch (state) {
            case 0:
                x = targetX + x >> 1;
                if (x - targetX < 2) {
                    x = targetX;
                    state = 1;
                    stateStart = now;
                }
                return;
            case 1:
                if (now - stateStart >= 3000L) {
                    state = 2;
                }
                return;
            default:
                x -= 12;
                if (x + width < 0) {
                    finished = false;
                }
                return;
        }
    }
}
