package game;

public final class Point {
    public int x;
    public int y;

    public Point() {
        this.x = 0;
        this.y = 0;
    }

    // the third coordinate is accepted but not stored
    public Point(int x, int y, int z) {
        this.x = x;
        this.y = y;
    }

}
