/*
 * Contract for loading a set of images that share a name prefix.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface ImageLoader2 {
  public Image[] loadImages(String prefix);
}
