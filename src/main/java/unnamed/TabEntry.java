/*
 * Tab item for the Screen interface: the icon comes from Fonts.tabIcons (index 1 when selected),
 * and state 5 replaces the label with a fixed title string.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TabEntry implements Screen {

    public String label;
    public String description;
    public int index;
    public byte state;
    public boolean selected;

    public TabEntry() {
        this.state = 0;
    }

    public final Image getIcon() {
        return Fonts.tabIcons[this.selected ? 1 : 0];
    }

    public final String getTitle() {
        if (this.state == 5) {
            return "Hệ thống";
        }
        return this.label;
    }

    public final String getSubtitle() {
        return this.description;
    }

}
