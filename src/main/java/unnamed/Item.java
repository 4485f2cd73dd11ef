/*
 * Holds one selectable list entry: an id, a title and subtitle each indented by two spaces, an
 * optional icon image name and an enabled flag. Its other public fields keep their defaults from
 * the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Item implements Screen {
    public int id;
    public int[] values;
    public byte[] data;
    public String caption;
    public String[] lines;
    public String titleText;
    private String descText;
    private String imageName;
    public byte kind;
    public boolean enabled;
    public boolean flagged;
    public boolean selected;
    public String label;

    public Item(int id, String imageName, String title, String desc, byte enabledFlag) {
        this.id = id;
        // A null title becomes two spaces followed by the text null, because StringBuffer appends
        // a null string as null.
        this.titleText = new StringBuffer("  ").append(title).toString();
        this.descText = new StringBuffer("  ").append(desc).toString();
        this.imageName = imageName;
        // Any nonzero flag enables the item.
        if (enabledFlag == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
    }

    public final Image getIcon() {
        if (this.imageName == null) {
            return null;
        }
        // Loads the image with kind 3 and, if that returns an image, calls the loader again to
        // return it; otherwise the placeholder image is returned.
        if (Fonts.loadImage(this.imageName, (byte) 3) != null) {
            return Fonts.loadImage(this.imageName, (byte) 3);
        }
        return Fonts.placeholderImage();
    }

    public final String getTitle() {
        return this.titleText;
    }

    public final String getSubtitle() {
        return this.descText;
    }
}
