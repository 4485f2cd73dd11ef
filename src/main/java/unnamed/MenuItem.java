/*
 * Plain data holder for a menu entry; its string form is the title.
 */
package unnamed;

public final class MenuItem {
    public int    index;
    public int    count;
    public int    flags;
    public int    code;
    public String title;
    public String label;

    public final String toString() {
        return title;
    }

}
