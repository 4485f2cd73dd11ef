/*
 * Shared resources: the font bank and the other Label colours, the images of /common.dat, and the
 * images the server sends by name. load() reads the images, init() builds the fonts and the shared
 * objects of Limits; SplashScreen calls both once the glyph image is loaded.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class Fonts {
    /** The text colours addressed by font id, e.g. TextLinesItem.fontId; 0 is white. */
    private static final int[] BANK_COLORS = {0xffffff, 0x000000, 0xff0000, 0x00ff00, 0x3399ff, 0xffff00, 0xff9000, 0x00ffff, 0xff00ff, 0xc0c0c0};

    private static Label[] fonts;
    /** Fonts made by fontWithColor, by Integer colour. */
    private static Hashtable colorFonts;
    /** Black text of speech bubbles. */
    public static Label font;
    public static Label smallFont;
    public static Label bigFont;
    /** Damage numbers: textMode 0 and 1 of RequestSlot. */
    public static Label normalFont;
    public static Label boldFont;
    public static Label fontMedium;

    /** Background colour of the tab list rows (ARGB; alpha 0 paints nothing). */
    public static int tint;

    /** Image pack of the body parts drawn by PieceRenderer. */
    public static String sheet;

    /** Speech bubble corners and tail, cut by Frames. */
    public static Image icons;
    public static Image shadow;
    public static Image bubbleTail;
    public static Image iconImage;
    /** Strips of five 14x14 frames. */
    public static Image sparkIcons;
    public static Image coinIcons;
    public static Image hudIcons;
    public static Image iconSheet;
    public static Image smallIcon;
    /** Four 9x8 frames. */
    public static Image spriteSheet;
    public static Image statusBar;
    public static Image[] images;
    /** Unselected and selected tab icon. */
    public static Image[] tabIcons;

    /**
     * Images sent by the server, by type (Integer) then name. Types 1 and 2 are kept in
     * Limits.imageCache instead.
     */
    private static Hashtable namedImages;
    /** Marks a name that was requested and has not arrived yet. */
    private static Image placeholder;
    private static boolean piecesLoaded;

    static {
        Static.regClass(5);
        cinitclone();
    }

    /** Reads the shared images of the /common.dat pack. */
    public static void load() {
        ImageLoader.setPath("/common.dat");
        icons = ImageLoader.createImage(1);
        shadow = ImageLoader.createImage(2);
        bubbleTail = ImageLoader.createImage(3);
        iconImage = ImageLoader.createImage(4);
        sparkIcons = ImageLoader.createImage(9);
        coinIcons = ImageLoader.createImage(14);
        hudIcons = ImageLoader.createImage(16);
        iconSheet = ImageLoader.createImage(17);
        smallIcon = ImageLoader.createImage(18);
        spriteSheet = ImageLoader.createImage(20);
        statusBar = ImageLoader.createImage(21);
        images = new Image[]{ImageLoader.createImage(22), ImageLoader.createImage(23), ImageLoader.createImage(24)};
        tabIcons = new Image[]{ImageLoader.createImage(25), ImageLoader.createImage(26)};
        Limits.arrowImage = ImageLoader.createImage(27);
        // the emoticons of Label.smileys, one square cell each in a row (PaletteScreen, Label.drawString)
        try {
            Label.smileyImage = Image.createImage("/smiley.png");
            Label.smileySize = Label.smileyImage.getHeight();
        } catch (java.io.IOException e) {
        }
        loadPieces();
    }

    /** Builds the font bank from TextFont.font, and the shared caches and effects of Limits. */
    public static void init() {
        fonts = new Label[BANK_COLORS.length];
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = new Label(TextFont.font, 0, 0xff000000 | BANK_COLORS[i]);
        }
        colorFonts = new Hashtable();
        font = fonts[1];
        smallFont = fonts[0];
        bigFont = fonts[5];
        normalFont = fonts[2];
        boldFont = fonts[4];
        fontMedium = fonts[3];
        Limits.imageCache = new ImageCache();
        Limits.statusBar = new StatusBar(null);
        Limits.effectTable = new EffectTable(ImageCache.loadFrames("/pet/battle/effect"));
    }

    /**
     * Loads the body-part images of PieceRenderer once, then makes /common.dat the current pack
     * again.
     */
    public static void loadPieces() {
        if (!piecesLoaded) {
            PieceRenderer.loadImages();
            ImageLoader.setPath(TextFont.fontPath);
            piecesLoaded = true;
        }
    }

    public static Label get(byte id) {
        return fonts[id];
    }

    /** White text. */
    public static Label getDefaultFont() {
        return fonts[0];
    }

    /** Yellow text of a selected name. */
    public static Label selectedFont() {
        return fonts[5];
    }

    /** The font in colour rgb, made on first use. */
    public static Label fontWithColor(int rgb) {
        Integer key = new Integer(rgb);
        Label label = (Label) colorFonts.get(key);
        if (label == null) {
            label = new Label(TextFont.font, 0, 0xff000000 | rgb);
            colorFonts.put(key, label);
        }
        return label;
    }

    /** Stores an image the server sent for name. */
    public static void putImage(String name, Image image, byte type) {
        if (type == 1) {
            Limits.imageCache.images.put(name, image);
        } else if (type == 2) {
            Limits.imageCache.fallbackImages.put(name, image);
        } else {
            table(type).put(name, image);
        }
    }

    /**
     * The image of that name and type, or null while it is not here. The first call for a name
     * asks the server for it.
     */
    public static Image loadImage(String name, byte type) {
        if (type == 1) {
            return Limits.imageCache.getImage(name);
        }
        if (type == 2) {
            return Limits.imageCache.getFallbackImage(name);
        }
        Hashtable table = table(type);
        Image image = (Image) table.get(name);
        if (image == null) {
            Sound.sendNamedIndex(name, type);
            table.put(name, placeholder);
            return null;
        }
        return image == placeholder ? null : image;
    }

    /** Blank image shown while a named image is missing. */
    public static Image placeholderImage() {
        return placeholder;
    }

    private static Hashtable table(byte type) {
        Integer key = new Integer(type);
        Hashtable table = (Hashtable) namedImages.get(key);
        if (table == null) {
            table = new Hashtable();
            namedImages.put(key, table);
        }
        return table;
    }

    /** Drops the type-2 images; they are asked for again when next drawn. */
    public static void unloadSmall() {
        if (Limits.imageCache != null) {
            Limits.imageCache.fallbackImages.clear();
        }
    }

    /** Drops the named images of the other types. */
    public static void unloadLarge() {
        namedImages.clear();
    }

    public static void cinitclone() {
        sheet = "/body.dat";
        tint = 0xff0869a0;
        namedImages = new Hashtable();
        placeholder = Image.createImage(1, 1);
        piecesLoaded = false;
    }

    public static void clears() {
        fonts = null;
        colorFonts = null;
        font = null;
        smallFont = null;
        bigFont = null;
        normalFont = null;
        boldFont = null;
        fontMedium = null;
        tint = 0;
        sheet = null;
        icons = null;
        shadow = null;
        bubbleTail = null;
        iconImage = null;
        sparkIcons = null;
        coinIcons = null;
        hudIcons = null;
        iconSheet = null;
        smallIcon = null;
        spriteSheet = null;
        statusBar = null;
        images = null;
        tabIcons = null;
        namedImages = null;
        placeholder = null;
        piecesLoaded = false;
    }
}
