/*
 * Draws waves of ten animated sparks that spread out from a random center. finish seeds the Random
 * from the clock and picks the first wave. Each advance whose time is not earlier than the last
 * step raises step by one, and update draws each spark step/10 of the way from the center to its
 * own target. Once step passes 10 a new wave is picked, and when the wave count passes 5, finished
 * is set to false.
 */
package unnamed;

import java.util.Random;

public final class SpriteSwarm extends Ticker {
    private int step;
    private int wave;
    private long lastFrameTime;
    private int[] ys;
    private int[] xs;
    private Random random;
    private int centerX;
    private long lastStep;
    private int centerY;
    private int frame;

    public SpriteSwarm() {
        this.frame = 0;
    }

    @Override
    public final void finish() {
        super.finish();
        this.wave = 0;
        this.random = new Random(System.currentTimeMillis());
        this.randomizePoints();
    }

    private void randomizePoints() {
        this.step = 0;
        this.xs = new int[10];
        this.ys = new int[10];
        // nextInt() % n falls between -(n-1) and n-1, so the center lies within centerX - 21 of
        // the screen middle; for example, centerX = 120 gives x from 21 to 219. Each target lies
        // within 49 pixels of the center on each axis.
        this.centerX = this.random.nextInt() % (Canvas.centerX - 20) + Canvas.centerX;
        this.centerY = this.random.nextInt() % (Canvas.centerY - 20) + Canvas.centerY;
        for (int i = 0; i < 10; ++i) {
            this.xs[i] = this.random.nextInt() % 50 + this.centerX;
            this.ys[i] = this.random.nextInt() % 50 + this.centerY;
        }
    }

    @Override
    public final void update() {
        for (int i = 0; i < 10; ++i) {
            // At step 0 every spark sits on the center, and at step 10 each reaches its target;
            // for example, a target 40 pixels to the right is drawn 20 pixels right at step 5.
            final int x = this.centerX + (this.xs[i] - this.centerX) * this.step / 10;
            final int y = this.centerY + (this.ys[i] - this.centerY) * this.step / 10;
            Canvas.graphics.drawRegion(Fonts.sparkIcons, this.frame * 14, 0, 14, 14, 0, x, y, 0);
        }
    }

    @Override
    public final void advance(final long now) {
        if (now - this.lastFrameTime > 100L) {
            this.frame = (this.frame + 1) % 5;
            this.lastFrameTime = now;
        }
        if (now - this.lastStep >= 0L) {
            this.lastStep = now;
            ++this.step;
            if (this.step > 10) {
                this.randomizePoints();
                ++this.wave;
                if (this.wave > 5) {
                    super.finished = false;
                }
            }
        }
    }
}
