/*
 * Wanders a two-frame sprite between random targets: each update runs the base bounds and bob
 * animation, flips the sprite frame every 100 ms, and steps 2 pixels toward the target, picking a
 * new target once it arrives.
 */
package unnamed;

public final class MovingSprite extends GameObject {
    public int maxX;
    public int maxY;
    private int frameIndex;

    private long lastStepTime;
    public int targetX;
    public int targetY;
    private boolean facingRight = true;

    public MovingSprite() {
        setBounds(new Rect(-5, -4, 9, 8));
    }

    public final void drawScrolled(int offsetX, int offsetY) {
        // Cuts a 9x8 cell at x 9 * frameIndex, mirrored with transform 2 when facing left, and
        // draws it 50 pixels above y.
        Canvas.graphics.drawRegion(Fonts.spriteSheet, 9 * frameIndex, 0, 9, 8, facingRight ? 0 : 2, x - offsetX, y - offsetY - 50, 0);
    }

    public final void update(long now) {
        super.update(now);

        if (now - lastStepTime > 100L) {
            lastStepTime = now;
            frameIndex = (frameIndex + 1) % 2;
        }

        // Within 2 pixels on both axes it snaps onto the target, then offsets the target by
        // Formatter.nextRandom(40) - 20 per axis and clamps x to 0..maxX and y to 40..maxY.
        if (Formatter.abs(targetY - y) <= 2 && Formatter.abs(targetX - x) <= 2) {
            x = targetX;
            y = targetY;

            targetX += Formatter.nextRandom(40) - 20;
            targetY += Formatter.nextRandom(40) - 20;
            if (targetX < 0) targetX = 0;
            if (targetX > maxX) targetX = maxX;
            if (targetY - 40 < 0) targetY = 40;
            if (targetY > maxY) targetY = maxY;
        } else if (Formatter.abs(targetX - x) > Formatter.abs(targetY - y)) {
            if (targetX > x) {
                x += 2;
                facingRight = true;
            } else {
                facingRight = false;
                x -= 2;
            }
            if (targetX != x) {
                if (targetX > x) {
                    y += 2 * (targetY - y) / (targetX - x + 2);
                } else {
                    y += 2 * (y - targetY) / (targetX - x - 2);
                }
            }
        } else {
            if (targetY > y) {
                y += 2;
            } else {
                y -= 2;
            }
            if (targetY != y) {
                if (targetY > y) {
                    x += 2 * (targetX - x) / (targetY - y + 2);
                } else {
                    x += 2 * (x - targetX) / (targetY - y - 2);
                }
            }
        }
    }
}
