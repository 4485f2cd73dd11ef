/*
 * Declares a single method that returns the frames loaded for a given path as an image array.
 */
package game;

import javax.microedition.lcdui.Image;

public interface ImageSetLoader {

   Image[] loadFrames(String path);
}
