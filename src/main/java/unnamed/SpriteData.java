/*
 * A sprite file (.anu) as Animation plays it. The file is read with DataInputStream:
 *   byte n, then n UTF image prefixes (handed to the ImageSetLoader);
 *   then each array as an int length and its values, in this order:
 *   int animRanges (first and last step of each animation), int frameData (4 per step: sprite
 *   frame, ticks, dx, dy), short spriteFrameRanges (start and end in frameModules per sprite frame),
 *   short frameModules (4 per part: module, x, y, flags), short imageModules (4 per module: x, y,
 *   width, height), int imageModuleStart (first module of each image), int arcs (5 each),
 *   int lines (3 each), int rects (3 each), int roundRects (5 each).
 * images holds one Image[] of sheets per image, or with splitImages one Image[][] per image whose
 * entry [module - imageModuleStart[image]][0] is that module cut out of the first sheet.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    public int[] animRanges;
    public int[] frameData;
    public short[] spriteFrameRanges;
    public short[] frameModules;
    public short[] imageModules;
    public int[] imageModuleStart;
    public int[] arcs;
    public int[] lines;
    public int[] rects;
    public int[] roundRects;
    public Vector images;
    public boolean splitImages;

    public static SpriteData load(String path, boolean splitImages, ImageSetLoader loader) throws IOException {
        DataInputStream in = new DataInputStream(TextFont.openStream(path));
        SpriteData data = new SpriteData();
        data.splitImages = splitImages;
        String[] prefixes = new String[in.readByte()];
        for (int i = 0; i < prefixes.length; i++) {
            prefixes[i] = in.readUTF();
        }
        data.animRanges = readInts(in);
        data.frameData = readInts(in);
        data.spriteFrameRanges = readShorts(in);
        data.frameModules = readShorts(in);
        data.imageModules = readShorts(in);
        data.imageModuleStart = readInts(in);
        data.arcs = readInts(in);
        data.lines = readInts(in);
        data.rects = readInts(in);
        data.roundRects = readInts(in);
        in.close();

        data.images = new Vector();
        int moduleCount = data.imageModules.length >> 2;
        for (int i = 0; i < prefixes.length; i++) {
            Image[] sheets = loader.loadImages(prefixes[i]);
            if (!splitImages) {
                data.images.addElement(sheets);
                continue;
            }
            int first = data.imageModuleStart[i];
            int end = i + 1 < prefixes.length ? data.imageModuleStart[i + 1] : moduleCount;
            Image[][] modules = new Image[end - first][1];
            for (int m = first; m < end; m++) {
                int at = m << 2;
                modules[m - first][0] = Image.createImage(sheets[0], data.imageModules[at], data.imageModules[at + 1], data.imageModules[at + 2], data.imageModules[at + 3], 0);
            }
            data.images.addElement(modules);
        }
        return data;
    }

    private static int[] readInts(DataInputStream in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        short[] values = new short[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }
}
