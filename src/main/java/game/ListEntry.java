/*
 * List item whose icon comes from Resources.icons, index 1 when useAltAvatar is set and 0
 * otherwise. Its title is a fixed string for type 5 and name for every other type.
 */
package game;

import javax.microedition.lcdui.Image;

public final class ListEntry implements Item {

    public byte type;
    public int level;
    public String name;
    public String description;
    public boolean useAltAvatar;

    public ListEntry() {
        this.type = 0;
    }

    public final Image getIcon() {
        return Resources.icons[(useAltAvatar) ? 1 : 0];
    }

    public final String getTitle() {
        if (type == 5) {
            return "Hệ thống";
        }
        return name;
    }

    public final String getDescription() {
        return description;
    }
}
