/*
 * A list item with a fixed 40 by 40 pixel size.
 */
package game;

public final class IconItem extends ListItem {

    public IconItem() {
        width = 40;
        height = 40;
    }
}
