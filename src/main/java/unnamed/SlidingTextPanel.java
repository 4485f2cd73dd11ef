/*
 * Shows a panel of wrapped text, with an optional image below it, that slides up from the top of
 * the button bar, stays, then slides back down. The constructor wraps the text to half the canvas
 * width and sizes the panel from the widest line and the number of lines. finish must run before
 * advance, because it sets the start and target heights and resets the state to 0. advance moves
 * the panel through its states, and update draws the background, the lines and any image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SlidingTextPanel extends Ticker {
    private byte state;
    private int y;
    private String pendingText;
    private String[] lines;
    private int targetY;
    private Image image;
    private int x;
    private int width;
    private int height;
    private long stateStart;

    public SlidingTextPanel(String text) {
        // Width is the widest line plus 2 pixels of padding on each side, and x puts the panel
        // against the right edge of the canvas; if wrapping yields no lines, width, height and x
        // all stay 0.
        this.lines = TextFont.font.wrapText(text, Canvas.width >> 1);
        if (this.lines.length > 0) {
            this.width = TextFont.font.measureWidth(this.lines[0]) + 4;
            for (int i = 1; i < this.lines.length; ++i) {
                final int lineWidth;
                if ((lineWidth = TextFont.font.measureWidth(this.lines[i]) + 4) > this.width) {
                    this.width = lineWidth;
                }
            }
            this.x = Canvas.width - this.width;
            this.height = TextFont.font.getHeight() * this.lines.length + 2;
        }
        this.image = null;
        this.pendingText = "";
    }

    @Override
    public final void finish() {
        super.finished = true;
        this.state = 0;
        // The panel starts with its top on the button bar, and targetY is one panel height above
        // that, so state 0 moves the panel upward into view.
        this.y = Canvas.height - Layout.buttonHeight;
        this.targetY = Canvas.height - Layout.buttonHeight - this.height;
        MenuScreen screen;
        if ((screen = Canvas.getCurrentScreen()) == null) {
            return;
        }
    }

    @Override
    public final void update() {
        Canvas.graphics.setColor(14328834);
        Canvas.graphics.fillRect(this.x, this.y, this.width, this.height);
        for (int i = 0; i < this.lines.length; ++i) {
            TextFont.font.drawString(Canvas.graphics, this.lines[i], this.x + 2, this.y + 1 + i * TextFont.font.getHeight(), 0);
        }
        // Once an image exists it is centered horizontally below the text lines, and drawing stops
        // there; for example, a canvas 240 wide and an image 100 wide place it at x = 70.
        if (this.image != null) {
            Canvas.graphics.drawImage(this.image, Canvas.width - this.image.getWidth() >> 1, this.y + this.lines.length * TextFont.font.getHeight(), 0);
            return;
        }
        // A non-blank pendingText loads the image with mode 3 on this pass, and the next update
        // draws it.
        if (this.pendingText.trim().length() > 0) {
            this.image = Fonts.loadImage(this.pendingText, (byte)3);
        }
    }

    // States: 0 slide in, 1 hold, 2 slide out; 3-5 are the alternate slide, hold and close sequence.
    @Override
    public final void advance(final long now) {
        switch (this.state) {
            case 0: {
                // The panel rises 3 pixels per tick until it is within 3 pixels of targetY, then
                // snaps to it so it never overshoots; for example, a gap of 7 takes two steps down
                // to 1, then snaps.
                if (Formatter.abs(this.y - this.targetY) >= 3) {
                    this.y -= 3;
                    return;
                }
                this.y = this.targetY;
                this.state = 1;
                this.stateStart = now;
                return;
            }
            case 1: {
                // The panel stays in place for 3000 ms after it arrives before sliding out.
                if (now - this.stateStart >= 3000L) {
                    this.state = 2;
                    break;
                }
                break;
            }
            case 2: {
                // The panel moves down 3 pixels per tick until it is within 3 pixels of the button
                // bar, then sets finished to false without snapping.
                if (Formatter.abs(Canvas.height - Layout.buttonHeight - this.y) >= 3) {
                    this.y += 3;
                    return;
                }
                super.finished = false;
                return;
            }
            case 3: {
                // This sequence moves the panel down 6 pixels per tick and snaps to targetY once
                // within 6, then waits 2500 ms; state 5 drops the image before setting finished to
                // false.
                if (Formatter.abs(this.y - this.targetY) >= 6) {
                    this.y += 6;
                    return;
                }
                this.y = this.targetY;
                this.state = 4;
                this.stateStart = now;
                return;
            }
            case 4: {
                if (now - this.stateStart >= 2500L) {
                    this.state = 5;
                    break;
                }
                break;
            }
            case 5: {
                this.image = null;
                super.finished = false;
            }
        }
    }
}
