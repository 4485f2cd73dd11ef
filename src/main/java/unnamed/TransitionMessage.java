/*
 * Covers the screen with a black wipe that opens in one of three styles, then slides a message in
 * from the left, holds it at the centre and slides it out to the right. finish picks the wipe
 * style. advance moves the wipe until it is fully open and then advances a frame counter that
 * drives the text, and update paints the current state. The text is drawn only after the wipe has
 * ended and two text frames have passed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TransitionMessage extends Ticker {

    private int frame;

    private int wipeOffset;

    private byte wipeStyle;

    private String message;
    private int textHalfWidth;

    private boolean wiping = true;

    private int textX, textTargetX;

    public TransitionMessage(String message) {
        this.message = message;
        paused = true;
        if (message != null && message.length() > 0) {
            textHalfWidth = (Fonts.getDefaultFont().measureWidth(message) + 2) >> 1;
            // The text starts with its centre half its width off the left edge, so it enters
            // unseen.
            textX = -textHalfWidth;
            textTargetX = Canvas.centerX;
        }
    }

    public void update() {
        Canvas.graphics.setColor(0);
        if (wiping) {
            switch (wipeStyle) {
                case 0:
                    // Two black bands cover everything except a strip 2·wipeOffset high in the
                    // middle, and this gap grows by 20 pixels for each advance.
                    Canvas.graphics.fillRect(0, 0, Canvas.width, (Canvas.height >> 1) - wipeOffset);
                    Canvas.graphics.fillRect(0, (Canvas.height >> 1) + wipeOffset, Canvas.width, Canvas.height - ((Canvas.height >> 1) + wipeOffset));
                    break;
                case 1:
                    // Each 32-pixel cell holds a black square that shrinks by 2 pixels per step
                    // around the cell centre, vanishing at offset 16. The extra row and column
                    // cover partial cells at the edges.
                    int size = 32 - (wipeOffset << 1);
                    int x, y;
                    for (int j = 0; j < (Canvas.height >> 5) + 1; j++) {
                        for (int i = 0; i < (Canvas.width >> 5) + 1; i++) {
                            Canvas.graphics.setColor(0);
                            x = (i << 5) + wipeOffset;
                            y = (j << 5) + wipeOffset;
                            Canvas.graphics.fillRect(x, y, size, size);
                        }
                    }
                    break;
                case 2:
                    // Circle centres stay fixed at each cell's centre, since px + dist/2 = i·32 +
                    // 16. The starting diameter of 46 exceeds the cell diagonal of about 45.3, so
                    // at offset 0 the whole screen is covered.
                    int dist = 46 - (wipeOffset << 1);
                    int px, py;
                    for (int j = 0; j < (Canvas.height >> 5) + 1; j++) {
                        for (int i = 0; i < (Canvas.width >> 5) + 1; i++) {
                            Canvas.graphics.setColor(0);
                            px = (i << 5) + wipeOffset - 7;
                            py = (j << 5) + wipeOffset - 7;
                            Canvas.graphics.fillArc(px, py, dist, dist, 0, 360);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (frame > 1) {
            Fonts.getDefaultFont().drawString(Canvas.graphics, message, textX, Canvas.centerY, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public void advance(long millis) {
        if (wiping) {
            switch (wipeStyle) {
                case 0:
                    wipeOffset += 10;
                    if (wipeOffset > Canvas.height >> 1) {
                        wiping = false;
                    }
                    break;
                case 1:
                    ++wipeOffset;
                    if (wipeOffset > 16) {
                        wiping = false;
                    }
                    break;
                case 2:
                    ++wipeOffset;
                    if (wipeOffset > 23) {
                        wiping = false;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // Frames advance only after the wipe has ended, since the wiping branch returns early.
        ++frame;
        // The text pauses in the centre for a few frames, then slides out
        if (frame >= 15 && frame <= 17) {
            if (frame == 15) {
                textTargetX = Canvas.width + textHalfWidth;
            }
        } else {
            // Halves the distance to the target each frame: with centerX 120 and half width 30,
            // textX goes from -30 to 45, 82, 101 and so on.
            textX = (textTargetX + textX) >> 1;
        }
        if (frame > 32) {
            // finished stays true from finish until the text frames pass 32, when it is cleared.
            finished = false;
        }
    }

    public void finish() {
        finished = true;
        // The remainder modulo 3 always picks one of the three wipe styles handled by update and
        // advance.
        wipeStyle = (byte) (System.currentTimeMillis() % 3);
    }

}
