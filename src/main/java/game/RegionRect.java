/*
 * Pixel rectangle inside the sprite image; drawRegion draws from it.
 */
package game;

public final class RegionRect {

    public int x;
    public int y;
    public int width;
    public int height;
}
