/*
 * Plain record for a menu entry's bounds and text, shown by its title.
 */
package game;

public final class MenuItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public String title;
    public String description;
    public final String toString() {
        return title;
    }
}
