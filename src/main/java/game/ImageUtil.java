/*
 * Builds scaled, tinted and recolored copies of MIDP images from ARGB pixel arrays, and draws
 * color gradients either as stripes or as nested ellipses, optionally keeping the rendered
 * results. All pixel reads go through getPixelsMasked, which draws the image over black and over
 * white and zeroes pixels that let the background show through unchanged. Two static hashtables,
 * keyed by six-int arrays, hold the gradient and ellipse images; because arrays hash by identity,
 * lookup scans every key. The static initializer turns both caching flags on, and clearState turns
 * them off and drops both tables.
 */
package game;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageUtil {

    /** Enables cached rounded box rendering. */
    public static boolean cachingEnabled;
    /** Enables cached gradient rendering. */
    private static boolean useCache;
    /** Cache for gradient images keyed by parameters. */
    private static Hashtable imageCache = null;
    /** Cache for rounded fill images keyed by parameters. */
    private static Hashtable fillCache = null;

    static {
        Static.regClass(22);
        initState();
    }

    /** Scales the image to the given height, keeping its aspect ratio. */
    public static Image scaleImage(Image image, int drawHeight) {
        // Target width keeps the aspect ratio: a 40x20 image at height 10 gives 40*10/20 = 20. An
        // image of height 0 throws ArithmeticException here.
        int drawWidth = (image.getWidth() * drawHeight) / image.getHeight();

        int sw = image.getWidth();
        int sh = image.getHeight();
        if (sw == drawWidth && sh == drawHeight) {
            return image;
        }
        int[] nBuf = new int[drawWidth * drawHeight];
        // Steps are 16.16 fixed point. Starting at half a step samples the centre of each source
        // cell: for sh 20 and drawHeight 10, yrat is 2.0, so rows 1, 3, 5 and so on are read
        // (nearest neighbour).
        int yrat = (sh << 16) / drawHeight;
        int xrat = (sw << 16) / drawWidth;
        int xfrac = xrat >> 1;
        int yfrac = yrat >> 1;
        for (int y = 0; y < drawHeight; y++) {
            // Reads only the one source row needed for this output row; each call renders two
            // offscreen buffers, so cost grows with drawHeight.
            int[] oBuf = getPixelsMasked(image, 0, yfrac >> 16, sw, 1);
            for (int x = 0; x < drawWidth; x++) {
                int offset;
                // Guards against the fixed-point column index running past the row after rounding.
                if (((offset = x + (y * drawWidth)) >= 0 && offset < nBuf.length && (xfrac >> 16) < oBuf.length)) {
                    nBuf[offset] = oBuf[xfrac >> 16];
                }
                xfrac += xrat;
            }
            yfrac += yrat;
            // Rewinds the column position to half a step for the next row.
            xfrac = xrat >> 1;
        }
        return Image.createRGBImage(nBuf, drawWidth, drawHeight, true);
    }

    /** Draws a gradient rectangle, reusing a cached image when caching is on. */
    public static void drawCachedRect(Graphics g, int c1, int c2, int dx, int dy, int w, int h, boolean vertical) {
        // Nothing is drawn for an empty or negative size.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (useCache) {
            Image gradImg;
            // Key is both colors, 0, w, h and orientation (0 vertical, 1 horizontal). Position is
            // not in the key, so one cached image serves every dx, dy.
            if ((gradImg = findCachedImage(imageCache, c1, c2, 0, w, h, vertical ? 0 : 1)) == null) {
                // Renders at 0,0 inside a w by h offscreen image, which is then drawn at dx, dy.
                drawGradientRect((gradImg = Image.createImage(w, h)).getGraphics(), c1, c2, 0, 0, w, h, vertical);
                if (imageCache == null) {
                    imageCache = new Hashtable();
                }
                cacheImage(gradImg, imageCache, c1, c2, 0, w, h, vertical ? 0 : 1);
            }
            g.drawImage(gradImg, dx, dy, Graphics.TOP | Graphics.LEFT);
            return;
        }
        drawGradientRect(g, c1, c2, dx, dy, w, h, vertical);
    }

    /** Fills the area with the border color and draws a blended ellipse on it, cached when enabled. */
    public static void drawRoundedBox(Graphics g, int gradCol, int borderCol, int x, int y, int w, int h, int arcW, int arcH, int fillWidth, int fillHeight) {
        if (cachingEnabled) {
            Image roundImg;
            // Key order is gradCol, borderCol, w, fillWidth, fillHeight, h.
            if ((roundImg = findCachedImage(fillCache, gradCol, borderCol, w, fillWidth, fillHeight, h)) == null) {
                Graphics ig;
                (ig = (roundImg = Image.createImage(w, h)).getGraphics()).setColor(borderCol);
                ig.fillRect(0, 0, w, h);
                // Ellipses start 10 pixels above the top edge.
                drawRoundedFill(ig, gradCol, borderCol, 0, -10, fillWidth, fillHeight);
                g.drawImage(roundImg, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (fillCache == null) {
                    fillCache = new Hashtable();
                }
                cacheImage(roundImg, fillCache, gradCol, borderCol, w, fillWidth, fillHeight, h);
                return;
            }
            g.drawImage(roundImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.setColor(borderCol);
        g.fillRect(0, 0, w, h);
        drawRoundedFill(g, gradCol, borderCol, 0, -10, fillWidth, fillHeight);
    }

    private static void drawGradientRect(Graphics g, int c1, int c2, int dx, int dy, int w, int h, boolean vertical) {
        int r1 = (c1 >> 16) & 255;
        int g1 = (c1 >> 8) & 255;
        int b1 = c1 & 255;
        int r2 = (c2 >> 16) & 255;
        int g2 = (c2 >> 8) & 255;
        int b2 = c2 & 255;
        int x2 = dx + w;
        int y2 = dy + h;
        // When vertical is true, lines run top to bottom and the color changes column by column
        // from left to right.
        if (vertical) {
            for (int i = 0; i < w; i++) {
                // Progress runs from 0 to w-1, so the last stripe stops one step short of c2.
                setBlendedColor(g, r1, g1, b1, r2, g2, b2, w, i);
                g.drawLine(dx + i, dy, dx + i, y2);
            }
        } else {
            for (int i = 0; i < h; i++) {
                setBlendedColor(g, r1, g1, b1, r2, g2, b2, h, i);
                g.drawLine(dx, dy + i, x2, dy + i);
            }
        }
    }

    /**
     * Fills ellipses that shrink by 2 in each dimension and move in by 1, until width or height
     * reaches 0 or less. Progress is the current height over the start height, so the outermost
     * ellipse is exactly c2 and inner ones move toward c1: with h 10, heights 10, 8, 6, 4, 2 give
     * fractions 1, 0.8, 0.6, 0.4, 0.2. The centre never reaches c1.
     */
    private static void drawRoundedFill(Graphics g, int c1, int c2, int dx, int dy, int w, int h) {
        int r1 = (c1 >> 16) & 255;
        int g1 = (c1 >> 8) & 255;
        int b1 = c1 & 255;
        int r2 = (c2 >> 16) & 255;
        int g2 = (c2 >> 8) & 255;
        int b2 = c2 & 255;
        int startHeight = h;
        while (w > 0 && h > 0) {
            setBlendedColor(g, r1, g1, b1, r2, g2, b2, startHeight, h);
            g.fillArc(dx, dy, w, h, 0, 360);
            dx++;
            dy++;
            w -= 2;
            h -= 2;
        }
    }

    private static void setBlendedColor(Graphics g, int r1, int g1, int b1, int r2, int g2, int b2, int h, int y) {
        // Blends each channel on its own, then packs them as 0xRRGGBB.
        g.setColor(((blendChannel(r1, r2, h, y) << 16) & 16711680) | ((blendChannel(g1, g2, h, y) << 8) & 65280) | (blendChannel(b1, b2, h, y) & 255));
    }

    private static int blendChannel(int c1, int c2, int height, int progress) {
        if (c1 == c2) {
            return c2;
        }
        // Interpolates with a 10-bit fraction: c1 200, c2 100, height 4, progress 1 gives 1024/4 =
        // 256, 256*100 >> 10 = 25, so 175. A height of 0 throws unless the channels match.
        return c1 > c2 ? c1 - (((progress << 10) / height * Math.abs(c1 - c2)) >> 10) : c1 + (((progress << 10) / height * Math.abs(c1 - c2)) >> 10);
    }

    private static void cacheImage(Image image, Hashtable cache, int c0, int c1, int c2, int c3, int c4, int c5) {
        // Each call adds a new entry, since a fresh array never equals an existing key.
        cache.put(new int[]{c0, c1, c2, c3, c4, c5}, image);
    }

    private static Image findCachedImage(Hashtable cache, int c0, int c1, int c2, int c3, int c4, int c5) {
        if (cache != null) {
            for (Enumeration e = cache.keys(); e.hasMoreElements();) {
                int[] key;
                // Compares all six values, because an array key cannot be found with get.
                if (((key = (int[]) e.nextElement())[0] == c0 && key[1] == c1 && key[2] == c2 && key[3] == c3 && key[4] == c4 && key[5] == c5)) {
                    return (Image) cache.get(key);
                }
            }
        }
        return null;
    }

    /** Paints every non-transparent pixel with the given color. */
    public static Image tintImage(Image image, int color) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels;
        int i = (pixels = getPixels(image)).length;
        while (--i >= 0) {
            // Any pixel with nonzero alpha becomes the given color, alpha included; fully
            // transparent pixels stay as they are.
            if ((pixels[i] >>> 24) > 0) {
                pixels[i] = color;
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /** Replaces a matching color with another color */
    public static Image replaceColor(Image image, int matchColor, int replaceColor) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        int index;
        // With a visible match color, only exact ARGB matches change. With an alpha of 0, every
        // visible pixel changes, as in tintImage.
        if ((matchColor >>> 24) > 0) {
            for (index = pixels.length; --index >= 0;) {
                if (pixels[index] == matchColor) {
                    pixels[index] = replaceColor;
                }
            }
        } else {
            for (index = pixels.length; --index >= 0;) {
                if ((pixels[index] >>> 24) > 0) {
                    pixels[index] = replaceColor;
                }
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Returns the pixel array for an image.
     */
    private static int[] getPixels(Image image) {
        return getPixelsMasked(image, 0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * Returns the pixel array for an image adjusted for black and white
     * backgrounds.
     */
    private static int[] getPixelsMasked(Image image, int dx, int dy, int w, int h) {
        // Reads a w by h block starting at column 0, row dy. The dx argument does not affect the
        // read.
        int[] blackPixels = new int[w * h];
        int[] whitePixels = new int[w * h];
        Image buffer = Image.createImage(w, h);
        Graphics g = buffer.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.drawRegion(image, 0, dy, w, h, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
        buffer.getRGB(blackPixels, 0, w, 0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.drawRegion(image, 0, dy, w, h, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
        buffer.getRGB(whitePixels, 0, w, 0, 0, w, h);
        int[] pix = new int[w * h];
        image.getRGB(pix, 0, w, 0, dy, w, h);
        int p = pix.length;
        while (--p >= 0) {
            // An opaque pixel cannot render as pure black over black and as pure white over white,
            // so only pixels that left both backgrounds unchanged are cleared.
            if ((blackPixels[p] & 0xFFFFFF) == 0x000000 && (whitePixels[p] & 0xFFFFFF) == 0xFFFFFF) {
                pix[p] = 0;
            }
        }
        return pix;
    }

    /**
     * Clears the cached gradient and fill images.
     */
    public static void clearCache() {
        if (imageCache != null) {
            imageCache.clear();
            imageCache = null;
        }
        if (fillCache != null) {
            fillCache.clear();
            fillCache = null;
        }
    }

    public static void initState() {
        useCache = true;
        cachingEnabled = true;
    }

    /**
     * Unlike clearCache, also turns off both caching flags until initState runs again.
     */
    public static void clearState() {
        useCache = false;
        cachingEnabled = false;
        imageCache = null;
        fillCache = null;
    }
}
