/*
 * Shows a popup of up to two amounts, each followed by an icon, that rises 2 pixels per tick and
 * ends after about 2000 ms. start stores the position and values, sizes the popup to the wider
 * formatted value plus a 14-pixel icon slot, and sets the inherited finished flag to true. advance
 * steps a five-frame icon animation every 100 ms, moves the popup up, and sets finished to false
 * once the time is up. update draws each non-zero value on its own row.
 */
package unnamed;

public final class DualValuePopup extends Ticker {
    private int frame;
    private long lastFrameTime;
    private long startTime;
    private int x;
    private int y;
    private byte[] valueOffsets;
    private int width;
    private long[] values;
    private Limits sprite;

    public DualValuePopup() {
        this.frame = 0;
        this.values = new long[2];
        this.valueOffsets = new byte[2];
    }

    /**
     * When both values are zero the call returns at once, so the previous position, values and
     * finished flag stay as they were.
     */
    public final void start(final Limits sprite, final int x, final int y, final long first, final long second) {
        if (first == 0L) {
            if (second == 0) {
                return;
            }
        }
        super.finish();
        this.sprite = sprite;
        this.x = x;
        this.y = y;
        this.startTime = System.currentTimeMillis();
        this.values[0] = first;
        this.values[1] = second;
        this.width = 0;
        // Each offset is the pixel width of the value's text with a '+' prefix, and width ends up
        // as the larger of the two; for example, text widths 30 and 42 give width 42.
        for (int i = 0; i < this.valueOffsets.length; ++i) {
            this.valueOffsets[i] = (byte)Fonts.getDefaultFont().measureWidth(new StringBuffer().append('+').append(Formatter.formatGrouped(this.values[i])).toString());
            if (this.valueOffsets[i] > this.width) {
                this.width = this.valueOffsets[i];
            }
        }
        // The extra 14 pixels make room for the 14-pixel icon, so update can center the text and
        // icon together on x; with the example above, width becomes 56.
        this.width += 14;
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
        // Halving width centers the popup on x; for example, x = 100 and width = 56 give a left
        // edge of 72.
        final int left = this.x - (this.width >> 1);
        int rowY = 0;
        // Zero values are skipped and rowY grows only for rows that are drawn, so a lone non-zero
        // second value appears on the first row.
        for (int i = 0; i < 2; ++i) {
            if (this.values[i] != 0L) {
                final String text = (this.values[i] > 0L) ? new StringBuffer().append('+').append(Formatter.formatGrouped(this.values[i])).toString() : Formatter.formatGrouped(this.values[i]);
                Fonts.getDefaultFont().drawString(Canvas.graphics, text, left, this.y + rowY, 0);
                switch (i) {
                    case 0:
                        // The frame selects one 14x14 cell of the coin strip (frame 3 reads from x
                        // = 42), placed 1 pixel past the measured text width.
                        Canvas.graphics.drawRegion(Fonts.coinIcons, this.frame * 14, 0, 14, 14, 0, left + this.valueOffsets[i] + 1, this.y + rowY, 0);
                        break;
                    case 1:
                        Canvas.graphics.drawImage(this.sprite.image, left + this.valueOffsets[i] + 1, this.y + rowY, 0);
                        break;
                }
                rowY += 20;
            }
        }
    }
}
