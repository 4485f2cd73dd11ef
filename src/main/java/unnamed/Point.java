package unnamed;

// One axis of the camera or of a scroll: y is the value in use, offsetY the value it eases to.
public final class Point {
    public int y;
    public int offsetY;

    // Moves y a third of the way to offsetY, at least one pixel.
    public final void advance() {
        int distance = offsetY - y;
        if (distance != 0) {
            int step = distance / 3;
            if (step == 0) {
                step = distance > 0 ? 1 : -1;
            }
            y += step;
        }
    }
}
