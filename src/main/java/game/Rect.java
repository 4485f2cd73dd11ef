/*
 * Axis-aligned rectangle at x, y with a Dimension size, plus an overlap test that counts touching
 * edges.
 */
package game;

public final class Rect {
    public int x;
    public int y;
    public Dimension size;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Dimension(width, height);
    }

    public final boolean intersects(int x, int y, int width, int height) {
        // Each axis overlaps when either start lies within the other span, ends included: x 0
        // width 10 against x 10 width 5 counts, since 10 is in [0, 10].
        boolean xIntersects = inRange(this.x, x, x + width) ||
                inRange(x, this.x, this.x + this.size.width);

        boolean yIntersects = inRange(this.y, y, y + height) ||
                inRange(y, this.y, this.y + this.size.height);

        return xIntersects && yIntersects;
    }

    public final boolean intersects(Rect rect) {
        return this.intersects(rect.x, rect.y, rect.size.width, rect.size.height);
    }

    private static boolean inRange(int start, int min, int max) {
        return start >= min && start <= max;
    }

    public final String toString() {
        return "Rectangle{x=" + this.x + ", y=" + this.y + ", size=" + this.size + '}';
    }

}
