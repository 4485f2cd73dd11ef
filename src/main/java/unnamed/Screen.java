/*
 * Contract for objects that expose an icon, a title and a subtitle.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface Screen {
    public Image getIcon();

    public String getTitle();

    public String getSubtitle();
}
