/*
 * Mutable width and height pair that Rect uses for its extent, with a labelled toString.
 */
package unnamed;

public final class Size {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final String toString() {
        return new StringBuffer("Dimension{width=").append(this.width).append(", height=").append(this.height).append('}').toString();
    }
}
