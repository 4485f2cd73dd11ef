/*
 * Draws a 28 by 27 menu button: a backdrop picked by focus from the owner's iconImages (index 1
 * when focused, 0 otherwise), with the icon centered on top. While focused, the icon bobs 2 pixels
 * up and back every 300 ms; border and background paint nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuEntry extends ChoiceItem {

    private final GameScreen owner;
    private Image icon;
    /**
     * True draws the icon 2 pixels higher; any unfocused paint resets it, so focus always starts
     * from the rest position.
     */
    private boolean blinkOn;
    private long lastBlinkTime;

    public MenuEntry(GameScreen owner, Image image, Command command) {
        this.owner = owner;
        this.blinkOn = false;
        this.lastBlinkTime = 0L;
        this.x = 0;
        this.y = 0;
        setBounds(0, 0, 28, 27);
        this.icon = image;
        this.command = command;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
    }

    protected final void paintBorder() {
    }

    public final void paintBackground() {
    }

    public final void paintContent() {
        Image backdrop;
        if (this.focused) {
            backdrop = this.owner.game.iconImages[1];
        } else {
            backdrop = this.owner.game.iconImages[0];
        }
        // Centering is (width minus image width) shifted right by one, since subtraction binds
        // tighter than the shift; a 20-pixel image in 28 lands at x 4.
        Canvas.graphics.drawImage(backdrop, this.width - backdrop.getWidth() >> 1, this.height - backdrop.getHeight() >> 1, 0);

        if (!this.focused) {
            this.blinkOn = false;
        }

        if (this.blinkOn) {
            Canvas.graphics.drawImage(this.icon, this.width - this.icon.getWidth() >> 1, (this.height - this.icon.getHeight() >> 1) - 2, 0);
        } else {
            Canvas.graphics.drawImage(this.icon, this.width - this.icon.getWidth() >> 1, this.height - this.icon.getHeight() >> 1, 0);
        }

        // The toggle is applied after drawing, so the new state shows on the next paint, and the
        // blink rate depends on how often paint runs.
        long now = System.currentTimeMillis();
        if (this.focused && now - this.lastBlinkTime >= 300L) {
            this.lastBlinkTime = now;
            this.blinkOn = !this.blinkOn;
        }
    }
}
