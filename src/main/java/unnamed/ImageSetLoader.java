/*
 * Contract for loading a set of images that share a name prefix.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageSetLoader {
  public Image[] loadImages(String prefix);
}
