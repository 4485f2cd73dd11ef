package unnamed;

public final class TracePoint {
    public int x;
    public int y;

    public TracePoint() {
        this.x = 0;
        this.y = 0;
    }

    // The third argument is accepted but not stored.
    public TracePoint(int x, int y, int extra) {
        this.x = x;
        this.y = y;
    }
}
