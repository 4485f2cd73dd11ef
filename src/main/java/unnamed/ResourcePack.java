/*
 * Keeps the images of one indexed pack by index. load names the pack and empties the kept images,
 * and getImage reads an image on first request and returns the kept one afterward.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// An indexed image pack (ImageLoader's format) whose images are kept once read.
public final class ResourcePack {
    private static String path;
    private static Hashtable images = new Hashtable();

    public static void load(String name) {
        path = name;
        // Emptying the table stops images of the previous pack from being returned under the same
        // index.
        images.clear();
    }

    public static Image getImage(int index) {
        Integer key = new Integer(index);
        Image image = (Image) images.get(key);
        if (image == null) {
            image = ImageLoader.loadImageAt(path, index);
            images.put(key, image);
        }
        return image;
    }
}
