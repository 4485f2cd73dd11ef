/*
 * Loads images from a packed resource whose header lists the byte offsets of its entries. setPath
 * selects the pack and throws away the cached offset table. readOffsets fills that table lazily on
 * first use. readEntry then reopens the stream, skips to one entry and reads its bytes, and
 * createImage decodes them. loadImageAt switches the path for a single load and then restores it.
 * All state is static and shared, and loadCount rises on every entry read and every image
 * creation.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static String resourcePath;
    private static byte[] cache;
    private static int[] offsets;
    private static int loadCount;

    static {
        Static.regClass(24);
        cinitclone();
    }

    /**
     * Clearing the offsets makes the next load reread the header from the new resource.
     */
    public static void setPath(String path) {
        offsets = null;
        ImageLoader.resourcePath = path;
    }

    public static Image loadImageAt(String path, int index) {
        // setPath clears the table, so each call rereads this pack's header, and the next load
        // rereads the previous pack's header too.
        String previous = ImageLoader.resourcePath;
        setPath(path);
        Image image = createImage(index);
        setPath(previous);
        return image;
    }

    // Header: offset count, then the offsets relative to the end of the header. Entry i runs from
    // offset i to offset i + 1, so a pack of n images holds n + 1 offsets.
    private static void readOffsets() {
        if (offsets == null) {
            try {
                DataInputStream stream = new DataInputStream(TextFont.openStream(resourcePath));
                int count;
                offsets = new int[count = stream.readInt()];
                // Header size in bytes is one int for the count plus one int per offset. For
                // example, a count of 3 gives 16, so a stored offset of 0 becomes absolute
                // position 16.
                int base = (count << 2) + 4;
                for (int index = 0; index < count; index++) {
                    int value = stream.readInt();
                    offsets[index] = value + base;
                }
                stream.close();
            } catch (Exception exception) {
            }
        }
    }

    private static byte[] readEntry(int index) {
        readOffsets();
        byte[] buffer = new byte[1];
        try {
            DataInputStream stream = new DataInputStream(TextFont.openStream(resourcePath));
            // A missing table, or an index outside 0 to count - 2, throws here before buffer is
            // replaced, so the one-byte buffer is returned.
            int length = offsets[index + 1] - offsets[index];
            int start = offsets[index];
            buffer = new byte[length];
            // a skip may pass fewer bytes than asked
            while (start > 0) {
                long skipped = stream.skip(start);
                if (skipped <= 0) break;
                start -= skipped;
            }
            stream.readFully(buffer);
            stream.close();
        } catch (Exception exception) {
        }
        // This also runs after a failed read.
        loadCount++;
        return buffer;
    }

    public static Image createImage(int index) {
        readOffsets();
        // Returned as is when the entry can't be read or decoded.
        Image image = Image.createImage(1, 1);
        try {
            byte[] data;
            image = Image.createImage(data = readEntry(index), 0, data.length);
        } catch (Exception exception) {
        }
        // Together with readEntry's increment, one successful call raises loadCount by two.
        loadCount++;
        return image;
    }

    public static void cinitclone() {
        cache = null;
        loadCount = 0;
    }

    public static void clears() {
        resourcePath = null;
        cache = null;
        offsets = null;
        loadCount = 0;
    }
}
