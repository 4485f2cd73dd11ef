/*
 * Loads the image sheets of sprite files from the jar: the sheets of a prefix are <prefix>0.png,
 * <prefix>1.png, ... up to the first missing number.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Context implements ImageSetLoader {
    private static Context instance;

    public static Context get() {
        if (instance == null) {
            instance = new Context();
        }
        return instance;
    }

    public Image[] loadImages(String prefix) {
        Vector found = new Vector();
        while (true) {
            try {
                found.addElement(Image.createImage(new StringBuffer(prefix).append(found.size()).append(".png").toString()));
            } catch (Exception e) {
                break;
            }
        }
        Image[] sheets = new Image[found.size()];
        found.copyInto(sheets);
        return sheets;
    }
}
