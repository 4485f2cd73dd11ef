/*
 * An Animation that also holds a position, a flag byte and an active flag, which onStart sets and
 * onFinish clears. The position changes only through moveBy, and the flags only through setFlags;
 * getFlip returns the flag byte.
 */
package unnamed;

public final class PositionedEntity extends Animation {
    private int x;
    private byte flags;
    private int y;
    private boolean active;

    public PositionedEntity(final SpriteData imageCache, final int x, final int y) {
        super(imageCache);
        this.x = x;
        this.y = y;
    }

    public final void onStart() {
        this.active = true;
    }

    public final void onFinish() {
        this.active = false;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setFlags(final byte flags) {
        this.flags = flags;
    }

    public final byte getFlip() {
        return this.flags;
    }

    public final int getOffsetX() {
        return this.x;
    }

    public final int getOffsetY() {
        return this.y;
    }

    /**
     * Moves are relative: moveBy(3, -2) from (10, 10) leaves the entity at (13, 8).
     */
    public final void moveBy(final int dx, final int dy) {
        this.x += dx;
        this.y += dy;
    }
}
