package game;

import javax.microedition.lcdui.Image;

/**
 * Something shown with an icon, a title and a description.
 */
public interface Item {
    Image getIcon();

    String getTitle();

    String getDescription();
}
