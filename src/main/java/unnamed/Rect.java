/*
 * Axis-aligned rectangle made of an origin and a Size, with overlap tested by inclusive range
 * checks on each axis.
 */
package unnamed;

public final class Rect {
    public int x;
    public int y;
    public Size size;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Size(width, height);
    }

    /**
     * Each axis checks whether either start lies within the other's span, ends included, so
     * rectangles that only touch still overlap. For example, x 0 width 10 against left 10 passes
     * because 10 lies in 0 to 10.
     */
    public final boolean overlaps(int left, int top, int width, int height) {
        int xOverlap = this.inRange(this.x, left, left + width) || this.inRange(left, this.x, this.x + this.size.width) ? 1 : 0;
        int yOverlap = this.inRange(this.y, top, top + height) || this.inRange(top, this.y, this.y + this.size.height) ? 1 : 0;
        return xOverlap != 0 && yOverlap != 0;
    }

    public final boolean intersects(Rect other) {
        return this.overlaps(other.x, other.y, other.size.width, other.size.height);
    }

    private static boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    public final String toString() {
        return new StringBuffer("Rectangle{x=").append(this.x).append(", y=").append(this.y).append(", size=").append(this.size).append('}').toString();
    }
}
