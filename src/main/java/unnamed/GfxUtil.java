/*
 * Graphics helpers for MIDP images: gradient rectangles, concentric-arc fills, nearest-neighbour
 * scaling and pixel recolouring. Gradient and arc fills can be rendered once into an offscreen
 * Image and reused from two static Hashtables, switched by flags that cinitclone turns on at class
 * load and clears turns off. Cache keys are six-int arrays matched by content in findCached. Both
 * fill styles blend colours through setBlendedColor and interpolateChannel in 10-bit fixed point.
 * Scaling and recolouring read pixels through getMaskedPixels, so fully transparent pixels come
 * back as zero.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * graphics utils
 * 
 */

public final class GfxUtil {

    /**
     * When true, drawCachedRect draws through imageCache instead of drawing the lines directly
     * onto the target.
     */
    private static boolean useImageCache;
    /**
     * Public, so callers can switch the arc cache off without affecting the rectangle cache.
     */
    public static boolean useFillCache;

    /**
     * Both tables are created lazily on the first store. They are only emptied by clearCaches or
     * dropped by clears.
     */
    private static Hashtable imageCache;
    private static Hashtable fillCache;

    static {
        Static.regClass(22);
        // Caching is on from class load onward.
        cinitclone();
    }

    public static Image scaleToHeight(Image src, int newHeight) {
        // Keeps the aspect ratio with integer division; a 40x20 image scaled to height 10 gives
        // width 40*10/20 = 20.
        int newWidth = src.getWidth() * newHeight / src.getHeight();
        return scaleImage(src, newWidth, newHeight);
    }

    private static Image scaleImage(Image src, int scaledWidth, int scaledHeight) {
        // Get source size
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Equal sizes return the same instance rather than a copy.
        if (srcWidth == scaledWidth && srcHeight == scaledHeight) {
            return src;
        }

        // Scale image
        int[] pixels = new int[(scaledWidth * scaledHeight)];
        // Steps are in 16.16 fixed point; scaling a width of 100 to 50 gives stepX = 2<<16, so two
        // source pixels per output pixel.
        int stepY = (srcHeight << 16) / scaledHeight;
        int stepX = (srcWidth << 16) / scaledWidth;
        // Starting half a step in samples source pixel centres; in the example above, x takes 1,
        // 3, 5 and so on.
        int dx = stepX >> 1;
        int dy = stepY >> 1;
        int y = 0;
        for (int row = 0; row < scaledHeight; row++) {
            // Fetches one full source row for each output row, so transparent pixels are already
            // zeroed.
            int[] maskedPixels = getMaskedPixels(src, 0, dy >> 16, srcWidth, 1);
            for (int column = 0; column < scaledWidth; column++) {
                int x = dx >> 16;
                int pixelNo = column + y;
                if (pixelNo >= 0 && pixelNo < pixels.length && x < maskedPixels.length) {
                    pixels[pixelNo] = maskedPixels[x];
                }
                dx += stepX;
            }
            y += scaledWidth;
            dy += stepY;
            // Resets the horizontal sampler for the next row.
            dx = stepX >> 1;
        }

        // The alpha flag is true, so zeroed pixels stay transparent.
        return Image.createRGBImage(pixels, scaledWidth, scaledHeight, true);
    }

    public static void drawCachedRect(Graphics g
            , int topCol, int botCol
            , int x, int y, int w, int h
            , boolean horz) {
        // Empty sizes draw nothing and leave the cache untouched.
        if (w <= 0 || h <= 0) {
            return;
        }
        Image im;
        if (useImageCache) {
            // The key is colours, 0, size and an orientation flag (0 for horz), so the same
            // gradient at a different position reuses one image.
            if ((im = findCached(imageCache, topCol, botCol, 0, w, h, horz ? 0 : 1)) == null) {
                im = Image.createImage(w, h);
                drawGradientLines(im.getGraphics(), topCol, botCol, 0, 0, w, h, horz);
                if (imageCache == null) {
                    imageCache = new Hashtable();
                }
                storeCached(im, imageCache, topCol, botCol, 0, w, h, horz ? 0 : 1);
            }
            // The cached image holds the gradient at its own origin and is placed at x, y here.
            g.drawImage(im, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            drawGradientLines(g, topCol, botCol, x, y, w, h, horz);
        }
    }

    // Always drawn at the origin; x, y, arcX and arcY are not used.
    public static void drawCachedArcs(Graphics g
            , int topCol, int botCol
            , int x, int y, int w, int h, int arcX, int arcY, int arcWidth, int arcHeight) {
        if (useFillCache) {
            Image im;
            // This cache keys on w, arcWidth, arcHeight and h in the slots drawCachedRect uses for
            // position and size.
            if ((im = findCached(fillCache, topCol, botCol, w, arcWidth, arcHeight, h)) == null) {
                im = Image.createImage(w, h);
                Graphics imageGraphics = im.getGraphics();
                imageGraphics.setColor(botCol);//Bg
                imageGraphics.fillRect(0, 0, w, h);
                drawConcentricArcs(imageGraphics, topCol, botCol, 0, -10, arcWidth, arcHeight);
                // A newly rendered image is drawn straight away, so a miss and a later hit show
                // the same output.
                g.drawImage(im, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (fillCache == null) {
                    fillCache = new Hashtable();
                }
                storeCached(im, fillCache, topCol, botCol, w, arcWidth, arcHeight, h);
            } else {
                g.drawImage(im, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setColor(botCol);//Bg
            g.fillRect(0, 0, w, h);
            drawConcentricArcs(g, topCol, botCol, 0, -10, arcWidth, arcHeight);
        }
    }

    private static void drawGradientLines(Graphics g, int topCol, int botCol, int x, int y, int w, int h, boolean horz) {
        int startR = (topCol >> 16) & 0xFF;
        int startG = (topCol >> 8) & 0xFF;
        int startB = topCol & 0xFF;
        int endR = (botCol >> 16) & 0xFF;
        int endG = (botCol >> 8) & 0xFF;
        int endB = botCol & 0xFF;

        int rightX = x + w;
        int bottomY = y + h;

        if (horz) {
            int i, val;
            // Horizontal blends column by column from left to right. Because i stops at w-1, the
            // last column is one step short of botCol; for w = 4 the steps are 0, 1/4, 2/4 and
            // 3/4.
            for (i = 0; i < w; i++) {
                setBlendedColor(g, startR, startG, startB, endR, endG, endB, w, i);
                val = x + i;
                g.drawLine(val, y, val, bottomY);
            }
        } else {
            int i, val;
            // Vertical blends row by row from top to bottom, with the same one-step-short end.
            for (i = 0; i < h; i++) {
                setBlendedColor(g, startR, startG, startB, endR, endG, endB, h, i);
                val = y + i;
                g.drawLine(x, val, rightX, val);
            }
        }
    }

    /**
     * Draws concentric filled arcs, each one 2 pixels smaller than the last,
     * with colours blended between the two given colours.
     */
    private static void drawConcentricArcs(Graphics g, int topCol, int botCol, int startX, int startY, int endWidth, int endHeight) {
        int startR = (topCol >> 16) & 0xFF;
        int startG = (topCol >> 8) & 0xFF;
        int startB = topCol & 0xFF;
        int endR = (botCol >> 16) & 0xFF;
        int endG = (botCol >> 8) & 0xFF;
        int endB = botCol & 0xFF;

        int x = startX;
        int y = startY;
        int w = endWidth;
        int h = endHeight;
        int maxY = h;
        // Stops when either size drops to zero or below, which gives about min(w, h)/2 arcs.
        while (w > 0 && h > 0) {
            // The step is the current height and the length is the starting height. The outer arc
            // therefore gets botCol exactly, and inner arcs move towards topCol; with height 20,
            // the arc of height 10 is halfway.
            setBlendedColor(g, startR, startG, startB, endR, endG, endB, maxY, h);
            g.fillArc(x, y, w, h, 0, 360);
            // Shrinking by 2 while moving by 1 keeps each arc centred inside the previous one.
            w -= 2;
            h -= 2;
            x++;
            y++;
        }
    }

    private static void setBlendedColor(Graphics g
            , int startR, int startG, int startB
            , int endR, int endG, int endB
            , int length, int step) {
        int r = interpolateChannel(startR, endR, length, step);
        int gr = interpolateChannel(startG, endG, length, step);
        int b = interpolateChannel(startB, endB, length, step);
        // Each channel is masked to 8 bits and no alpha is set.
        g.setColor((r << 16) & 0xFF0000 | (gr << 8) & 0xFF00 | (b) & 0xFF);
    }

    private static int interpolateChannel(int driverPrimary, int driveeSecondary, int len, int step) {
        // Equal channels skip the arithmetic. The callers shown always pass len > 0: rectangles
        // are guarded by w, h > 0, and arcs only loop while h > 0.
        if (driverPrimary == driveeSecondary) {
            return driverPrimary;
        }
        // Fraction in 10-bit fixed point. For 255 to 0 with len 100 and step 50: 51200/100 = 512,
        // 255*512 >> 10 = 127, result 255-127 = 128.
        int primDivSec = (step << 10) / len;
        int change = Math.abs(driverPrimary - driveeSecondary) * primDivSec >> 10;
        if (driverPrimary > driveeSecondary) {
            change = driverPrimary - change;
        } else {
            change = driverPrimary + change;
        }
        return change;
    }

    /**
     * Stores the image under a key made of the six given values.
     */
    private static void storeCached(Image image, Hashtable hash, int topCol, int botCol, int x, int y, int w, int h) {
        // Arrays hash by identity, so Hashtable.get with a fresh array would never match; this is
        // why findCached compares contents.
        hash.put(new int[]{topCol, botCol, x, y, w, h}, image);
    }

    private static Image findCached(Hashtable hash, int topCol, int botCol, int x, int y, int w, int h) {
        if (hash != null) {
            int[] key;
            // A linear scan, so lookups slow down as entries accumulate.
            Enumeration keys = hash.keys();
            while (keys.hasMoreElements()) {
                key = (int[]) keys.nextElement();
                if (key[0] == topCol && key[1] == botCol && key[2] == x && key[3] == y && key[4] == w && key[5] == h) {
                    return (Image) hash.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Recolours all non transparent pixels.
     * 
     * @param im Image to recolour.
     * @param newCol New non transparent colour.
     * @return A recoloured copy of the Image.
     */
    public static Image recolorOpaque(Image im, int newCol) {
        // Get source size.
        int width = im.getWidth();
        int height = im.getHeight();
        int[] pixels = getPixels(im);
        int index = pixels.length;
        while (--index >= 0) {
            // The unsigned shift isolates alpha, so any partly transparent pixel counts as opaque
            // and becomes newCol with newCol's own alpha.
            if ((pixels[index] >>> 24) > 0) {
                pixels[index] = newCol;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Replaces the specified colour or all non transparent colours.
     *
     * @param im Image to replace from.
     * @param col Colour to replace, or a value with zero alpha for all non transparent.
     * @param newCol New colour to change to.
     * @return A recoloured copy of the Image.
     */
    public static Image replaceColor(Image im, int col, int newCol) {
        // Get source size.
        int width = im.getWidth();
        int height = im.getHeight();
        int[] pixels = getPixels(im);
        // Non-zero alpha in col means an exact ARGB match. Otherwise every pixel with any alpha is
        // replaced, as in recolorOpaque.
        if ((col >>> 24) > 0) {
            int index = pixels.length;
            while (--index >= 0) {
                if (pixels[index] == col) {
                    pixels[index] = newCol;
                }
            }
        } else {
            int index = pixels.length;
            while (--index >= 0) {
                if ((pixels[index] >>> 24) > 0) {
                    pixels[index] = newCol;
                }
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    private static int[] getPixels(Image im) {
        return getMaskedPixels(im, 0, 0, im.getWidth(), im.getHeight());
    }

    private static int[] getMaskedPixels(Image im, int fromX, int fromY, int width, int height) {
        int[] black = new int[width * height];
        int[] white = new int[width * height];
        Image bw = Image.createImage(width, height);
        Graphics bwg = bw.getGraphics();

        // Get black.
        bwg.setColor(0);
        bwg.fillRect(0, 0, width, height);
        // Transform 0 copies width by height pixels from source row fromY, column 0.
        bwg.drawRegion(im, 0, fromY, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        bw.getRGB(black, 0, width, 0, 0, width, height);

        // Get white.
        bwg.setColor(0xffffff);
        bwg.fillRect(0, 0, width, height);
        bwg.drawRegion(im, 0, fromY, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        bw.getRGB(white, 0, width, 0, 0, width, height);

        // Work out where there is a hole and restore the transparency.
        int[] rgb = new int[width * height];
        // Colour values come from the source itself; the two composites are only used to find
        // holes.
        im.getRGB(rgb, 0, width, 0, fromY, width, height);
        int i = rgb.length;
        while (i-- > 0) {
            // A pixel that shows black over black and white over white lets the background through
            // and is zeroed. An opaque black pixel still shows black over white, so it is kept.
            if ((black[i] & 0xffffff) == 0) {
                if ((white[i] & 0xffffff) == 0xffffff) {
                    rgb[i] = 0;
                }
            }
        }
        return rgb;
    }

    /**
     * Empties and drops both tables but leaves the flags set, so the next draw starts a new table.
     */
    public static void clearCaches() {
        if (imageCache != null) {
            imageCache.clear();
            imageCache = null;
        }
        if (fillCache != null) {
            fillCache.clear();
            fillCache = null;
        }
    }

    public static void cinitclone() {
        useImageCache = true;
        useFillCache = true;
    }

    /**
     * Turns both caches off and drops the tables, leaving fills to be drawn directly each time.
     */
    public static void clears() {
        useImageCache = false;
        useFillCache = false;
        imageCache = null;
        fillCache = null;
    }
}
