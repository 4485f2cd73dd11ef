/*
 * One animation of an AnimData file: frame indices into data.frames with a duration each (ms),
 * drawn from image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Track {
    public AnimData data;
    public Image image;
    public byte frameCount;
    public byte[] frames;
    public int[] durations;
    /** Duration of the frames stored as -1. */
    public int defaultDuration;
}
