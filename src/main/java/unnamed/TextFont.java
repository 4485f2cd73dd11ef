/*
 * The bitmap fonts drawn with Label, and the one loader of jar resources. The glyph image is entry 0
 * of the pack at fontPath: one band of charHeight rows per character of CHARSET, in that order, each
 * glyph left-aligned in its band. load() measures each glyph's width as the extent of its opaque
 * pixels, so the image alone defines the metrics. The other fonts are recoloured copies that keep
 * those metrics.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TextFont {
    /**
     * The characters of the glyph image, band by band. Label draws characters it cannot find with
     * the first glyph, so the first one is a visible character.
     */
    private static final String CHARSET = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~ "
            + "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵđ"
            + "ÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴĐ";

    /** Pixels between two glyphs. */
    private static final int SPACING = 1;

    /** The image pack holding the glyph image (0), the 6-tile sheet (7) and the shared images. */
    public static String fontPath;
    public static Image fontImage;
    public static TileSheet tiles;

    /** Title bar and soft-key font; SplashScreen.resetGameState recolours it black for the light theme. */
    public static Label font;
    /** Black text of screens, dialogs and list items. */
    public static Label defaultFont;
    /** White text, used by Heading in the dark theme and by tabs and raised buttons. */
    public static Label bold;
    /** Yellow text of the tattoo details. */
    public static Label detailFont;

    static {
        Static.regClass(6);
        cinitclone();
    }

    /**
     * Builds font from glyph image 0 of the current ImageLoader pack. A band with no opaque pixel
     * (the space) advances a third of the glyph height.
     */
    public static void load() {
        Image image = ImageLoader.createImage(0);
        int count = CHARSET.length();
        int charHeight = image.getHeight() / count;
        int imageWidth = image.getWidth();
        byte[] widths = new byte[count];
        int[] band = new int[imageWidth * charHeight];
        for (int i = 0; i < count; i++) {
            image.getRGB(band, 0, imageWidth, 0, i * charHeight, imageWidth, charHeight);
            int width = 0;
            for (int p = 0; p < band.length; p++) {
                if ((band[p] >>> 24) != 0 && p % imageWidth >= width) {
                    width = p % imageWidth + 1;
                }
            }
            widths[i] = (byte) (width == 0 ? charHeight / 3 : width);
        }
        font = new Label(CHARSET, widths, charHeight, image, SPACING);
    }

    /**
     * Builds the coloured fonts from font. Label's colour constructor replaces every opaque pixel,
     * so the result does not depend on font's current colour.
     */
    public static void init() {
        defaultFont = new Label(font, 0, 0xff000000);
        bold = new Label(font, 0, 0xffffffff);
        detailFont = new Label(font, 0, 0xffffff00);
    }

    /** Opens a jar resource by absolute path; null when there is none. */
    public static InputStream openStream(String name) {
        return TextFont.class.getResourceAsStream(name);
    }

    public static void cinitclone() {
        fontPath = "/common.dat";
    }

    public static void clears() {
        fontPath = null;
        fontImage = null;
        tiles = null;
        font = null;
        defaultFont = null;
        bold = null;
        detailFont = null;
    }
}
