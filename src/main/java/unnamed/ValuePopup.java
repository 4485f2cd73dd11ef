/*
 * Shows one signed amount followed by an animated spark icon, rising 2 pixels per tick for about
 * 2000 ms. start ignores a zero value, builds the text with its sign prefix, and sizes the popup
 * to the text width plus 14 pixels for the icon. advance steps the five-frame icon animation every
 * 100 ms and sets finished to false once the time is up.
 */
package unnamed;

public final class ValuePopup extends Ticker {
    private int frame;
    private long lastFrameTime;
    private int x;
    private int y;
    private int textWidth;
    private long value;
    private long startTime;
    private String text;

    public ValuePopup() {
        this.frame = 0;
    }

    public final void start(final int x, final int y, final long value) {
        if (value == 0L) {
            return;
        }
        super.finish();
        this.x = x;
        this.y = y;
        this.startTime = System.currentTimeMillis();
        this.value = value;
        final String sign = (this.value > 0L) ? "+" : "-";
        this.text = new StringBuffer().append(sign).append(Formatter.formatGrouped(this.value)).toString();
        this.textWidth = Fonts.getDefaultFont().measureWidth(this.text);
        this.textWidth += 14;
        super.finished = true;
    }

    @Override
    public final void advance(final long now) {
        if (now - this.lastFrameTime > 100L) {
            this.frame = (this.frame + 1) % 5;
            this.lastFrameTime = now;
        }
        if (now - this.startTime > 2000L) {
            super.finished = false;
            return;
        }
        this.y -= 2;
    }

    @Override
    public final void update() {
        final int left = this.x - (this.textWidth >> 1);
        Fonts.getDefaultFont().drawString(Canvas.graphics, this.text, left, this.y, 0);
        // The icon starts 1 pixel past the end of the text; for example, text 40 wide gives
        // textWidth 54, and at x = 100 the left edge is 73 and the icon sits at 114.
        Canvas.graphics.drawRegion(Fonts.sparkIcons, this.frame * 14, 0, 14, 14, 0, left + this.textWidth + 1 - 14, this.y, 0);
    }
}
