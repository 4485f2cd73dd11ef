/*
 * Loads images from one packed resource: an int count, then count int offsets, then the image
 * bytes. The offset table is read once per path into offsets and dropped whenever setPath runs.
 * Each image is read by reopening the resource, skipping to its start and reading up to the next
 * entry's start. Errors are swallowed, leaving a 1x1 image or a one-byte array in place of the
 * data.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static String path;
    private static byte[] cache;
    private static int[] offsets;
    private static int loadCount;

    static {
        Static.regClass(24);
        cinitclone();
    }

    public static void setPath(String location) {
        offsets = null;
        path = location;
    }

    /**
     * setPath clears the offset table both when switching away and when switching back, so the
     * next read of the previous path reloads its index.
     */
    public static Image loadImage(String location, int index) {
        String prev = path;
        setPath(location);
        Image img = getImage(index);
        setPath(prev);

        return img;
    }

    private static void readIndex() {
        if (offsets == null) {
            try {
            	InputStream is = FontRenderer.openResource(path);
                DataInputStream in = new DataInputStream(is);

                int count = in.readInt();
                offsets = new int[count];
                // stored offsets are relative to the end of the index header
                int indexesPlace = 4 + (count << 2);

                for (int i = 0; i < count; i++) {
                    // For example, count 3 gives a 16-byte header, so a stored offset of 0 becomes
                    // absolute offset 16.
                    int next = in.readInt() + indexesPlace;
                    offsets[i] = next;
                }
                in.close();
            } catch (Exception e) {
            }
        }
    }

    private static byte[] readEntry(int index) {
        readIndex();
        byte[] data = new byte[1];
        try {
            InputStream is = FontRenderer.openResource(path);
            DataInputStream input = new DataInputStream(is);
            int len = offsets[index + 1] - offsets[index];

            int skipped = offsets[index];
            data = new byte[len];
            // a skip may pass fewer bytes than asked
            while (skipped > 0) {
                long n = input.skip(skipped);
                if (n <= 0) break;
                skipped -= n;
            }
            input.readFully(data);
            input.close();
        } catch (Exception ex) {
        }
        // loadCount rises here and again in getImage, so each getImage call adds 2.
        loadCount++;
        return data;
    }

    public static Image getImage(int index) {
        readIndex();
        Image img = Image.createImage(1, 1);
        try {
            byte[] data = readEntry(index);
            img = Image.createImage(data, 0, data.length);
        } catch (Exception ex) {
        }
        loadCount++;
        return img;
    }

    public static void cinitclone() {
        cache = null;
        loadCount = 0;
    }
    
    public static void clears() {
        path = null;
        cache = null;
        offsets = null;
        loadCount = 0;
    }

}
