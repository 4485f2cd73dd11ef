/*
 * Mutable width and height pair with public fields; the no-argument constructor leaves both at
 * zero.
 */
package game;

public final class Dimension {
    public int width;
    public int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final String toString() {
        return "Dimension{width=" + this.width + ", height=" + this.height + '}';
    }

}
