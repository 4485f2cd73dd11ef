/*
 * Renders and measures text with a bitmap font whose glyphs are stacked in one image. Each glyph
 * is charHeight tall at row charIndex * charHeight, and its width is the charWidths entry at the
 * character's index in charset. drawString and measureWidth share the same token rules: a smiley
 * or icon string found in the text becomes a fixed-size inline image, recursion handles the text
 * before it and another pass handles the text after it, so measured widths match what is drawn.
 * wrapText builds lines greedily from measureWidth. The token tables and images are static and
 * shared by every font; the static initializer fills them and clears() empties them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The recoloring constructors share the source font's charset and charWidths arrays, so only the
 * glyph image differs between fonts built from one another.
 */
public final class Label {
    static {
        Static.regClass(19);
        // Fills the smiley token table and enables smileys. Smileys still appear only once
        // smileyImage is non-null, since drawString checks it.
        cinitclone();
    }

    private Image fontImage;
    private String charset;
    /**
     * Pixel width of each glyph, indexed like charset. It is also the advance, with charSpacing
     * added between glyphs.
     */
    private byte[] charWidths;
    public int charHeight;
    /**
     * Gap added between adjacent glyphs only, never after the last one.
     */
    private int charSpacing;

    /**
     * Keeps the source metrics and draws with the image GfxUtil.recolorOpaque returns for the
     * source glyph image, so text measures the same in both fonts.
     */
    public Label(Label font, int color) {
        charset = font.charset;
        charWidths = font.charWidths;
        charHeight = font.charHeight;
        charSpacing = font.charSpacing;
        fontImage = GfxUtil.recolorOpaque(font.fontImage, color);
    }

    /**
     * Same metrics as the source font, with the glyph image passed through GfxUtil.replaceColor
     * with fromColor and toColor.
     */
    public Label(Label font, int fromColor, int toColor) {
        charset = font.charset;
        charWidths = font.charWidths;
        charHeight = font.charHeight;
        charSpacing = font.charSpacing;
        fontImage = GfxUtil.replaceColor(font.fontImage, fromColor, toColor);
    }

    /**
     * charset.charAt(i) is drawn from glyph row i. So charWidths needs at least charset.length()
     * entries, and the image needs at least charset.length() * charHeight rows.
     */
    public Label(String charset, byte[] charWidths, int charHeight, Image image, int charSpacing) {
        this.charset = charset;
        this.charWidths = charWidths;
        this.charHeight = charHeight;
        this.charSpacing = charSpacing;
        fontImage = image;
    }

    /**
     * Each token split restarts with the suffix anchored TOP|LEFT at the pixel after the inline
     * image, so the anchor only shifts the first segment. The textLength and originalX left by the
     * last pass drive the glyph loop below.
     */
    public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        int originalX;
        int textLength;
        // each smiley or icon token: draw the text before it and its image, then start over with the rest
        restart:
        while (true) {
            originalX = x;
            textLength = text.length();
            // Right and centre anchors shift the start by the full measured width, tokens
            // included; e.g. HCENTER at x=100 with width 40 starts at 80.
            if ((anchor & Graphics.RIGHT) > 0) {
                originalX = x - measureWidth(text);
            } else if ((anchor & Graphics.HCENTER) > 0) {
                originalX = x - (measureWidth(text) >> 1);
            }
            if (smileysEnabled && smileyImage != null) {
                // Tokens are tried in table order, not by position in the text, so the first table
                // entry present anywhere in the text is split out first.
                for (int i = 0; i < smileys.length; i++) {
                    String token = smileys[i];
                    int tokenIndex = text.indexOf(token);
                    if (tokenIndex >= 0) {
                        String prefix = text.substring(0, tokenIndex);
                        String suffix = text.substring(tokenIndex + token.length(), text.length());
                        // The prefix goes through drawString again, so tokens inside it are also
                        // replaced.
                        drawString(graphics, prefix, originalX, y, Graphics.TOP | Graphics.LEFT);
                        int prefixWidth = measureWidth(prefix);
                        // The smiley is the i-th smileySize square of a horizontal strip,
                        // vertically centred on the middle of the text line.
                        graphics.drawRegion(smileyImage, i * smileySize, 0, smileySize, smileySize, 0, originalX + prefixWidth, y + (charHeight >> 1), Graphics.VCENTER | Graphics.LEFT);
                        x = smileySize + originalX + prefixWidth;
                        // Later passes draw left-aligned from x, which now points just past the
                        // inline image.
                        anchor = Graphics.TOP | Graphics.LEFT;
                        text = suffix;
                        continue restart;
                    }
                }
            }

            // Without both an icon strip and an icon table, the remaining text is drawn as plain
            // glyphs.
            if (iconImage == null || icons == null) {
                break;
            }
            for (int iconIndex = 0; iconIndex < icons.length; iconIndex++) {
                String iconToken = icons[iconIndex];
                int iconTokenIndex = text.indexOf(iconToken);
                if (iconTokenIndex >= 0) {
                    String prefix = text.substring(0, iconTokenIndex);
                    String suffix = text.substring(iconTokenIndex + iconToken.length(), text.length());
                    drawString(graphics, prefix, originalX, y, Graphics.TOP | Graphics.LEFT);
                    int prefixWidth = measureWidth(prefix);
                    // Icons are fixed 15-pixel cells, matching the 15 that measureWidth adds per
                    // icon.
                    graphics.drawRegion(iconImage, iconIndex * 15, 0, 15, 15, 0, originalX + prefixWidth, y + (charHeight >> 1), Graphics.VCENTER | Graphics.LEFT);
                    anchor = Graphics.TOP | Graphics.LEFT;
                    x = originalX + 15 + prefixWidth;
                    text = suffix;
                    continue restart;
                }
            }
            break;
        }

        // Glyphs are cut from the font image and drawn left to right from originalX.
        for (int i = 0; i < textLength; i++) {
            int charIndex = charset.indexOf(text.charAt(i));
            if (charIndex == -1) {
                // characters missing from the charset fall back to the first glyph
                charIndex = 0;
            }

            if (charIndex >= 0) {
                if (safeDraw) {
                    try {
                        graphics.drawRegion(fontImage, 0, charIndex * charHeight, charWidths[charIndex], charHeight, 0, originalX, y, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {
                        System.out.println(text);
                    }
                } else {
                    graphics.drawRegion(fontImage, ((int[]) null)[charIndex], 0, charWidths[charIndex], charHeight, 0, originalX, y, Graphics.TOP | Graphics.LEFT);
                }
            }

            // Advances by the glyph width, plus charSpacing except after the last character. This
            // is the same sum measureWidth produces.
            originalX += charWidths[charIndex] + (i < textLength - 1 ? charSpacing : 0);
        }
    }

    /**
     * Draws exactly as the five-argument overload does; endX does not change the result.
     */
    public final void drawString(Graphics graphics, String text, int x, int y, int anchor, int endX) {
        drawString(graphics, text, x, y, anchor);
    }

    /**
     * Sums glyph widths with the same token splitting as drawString, adding smileySize per smiley
     * and 15 per icon.
     */
    public final int measureWidth(String text) {
        if (smileysEnabled && smileyImage != null && smileys != null) {
            for (int i = 0; i < smileys.length; i++) {
                String token = smileys[i];
                int tokenIndex = text.indexOf(token);
                if (tokenIndex >= 0) {
                    String prefix = text.substring(0, tokenIndex);
                    String suffix = text.substring(tokenIndex + token.length(), text.length());
                    return measureWidth(prefix) + smileySize + measureWidth(suffix);
                }
            }
        }

        if (icons != null && iconImage != null) {
            for (int i = 0; i < icons.length; i++) {
                String iconToken = icons[i];
                int iconTokenIndex = text.indexOf(iconToken);
                if (iconTokenIndex >= 0) {
                    String prefix = text.substring(0, iconTokenIndex);
                    String suffix = text.substring(iconTokenIndex + iconToken.length(), text.length());
                    return measureWidth(prefix) + 15 + measureWidth(suffix);
                }
            }
        }

        int totalWidth = 0;
        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            int charIndex = charset.indexOf(text.charAt(i));
            if (charIndex == -1) {
                // characters missing from the charset are measured as the first glyph
                charIndex = 0;
            }
            // E.g. widths 5 and 6 with charSpacing 1 give 5 + 1 + 6 = 12 for a two-character
            // string; an empty string measures 0.
            totalWidth += charWidths[charIndex] + (i < textLength - 1 ? charSpacing : 0);
        }
        return totalWidth;
    }

    /**
     * Greedy wrapping: from each line start it grows the candidate one character at a time until
     * its measured width exceeds width, remembering the last space. A newline ends the line at
     * once and is skipped before the next line begins. Lines are trimmed, so the space a line
     * broke on is dropped from the start of the next line.
     */
    public final String[] wrapText(String text, int width) {
        Vector result = new Vector();
        int length = text.length();
        int lineStart = 0;
        int current = 0;
        while (current < length) {
            int lineEnd = current;
            int lastSpace = -1;
            while (lineEnd < length) {
                // The whole candidate is re-measured at each step, so a line of n characters costs
                // n measureWidth calls.
                int lineWidth = measureWidth(text.substring(current, lineEnd + 1));
                if (lineWidth > width && lineEnd > current) {
                    // No space was seen before the overflow, so the break falls at the character
                    // that overflowed. The first character always stays, so a glyph wider than the
                    // line stands alone.
                    if (lastSpace == -1) {
                        lastSpace = lineEnd;
                    }
                    break;
                }
                if (text.charAt(lineEnd) == ' ') {
                    lastSpace = lineEnd;
                } else if (text.charAt(lineEnd) == '\n') {
                    // A newline is the break point and stops the scan.
                    lastSpace = lineEnd;
                    break;
                }
                lineEnd = lineEnd + 1;
            }

            if (lineEnd == length || lastSpace <= current) {
                // last segment is smaller than line width OR couldn't find a good spot to break, wrap where we hit the limit
                current = lineEnd;
            } else {
                // wrap at the last space character we found
                current = lastSpace;
            }
            // E.g. "ab cd" where four characters fit: overflow at 'd', last space at 2, so the
            // line is "ab". The next line starts at " cd", trimmed to "cd".
            result.addElement(text.substring(lineStart, current).trim());
            if (current >= 0 && current < length && text.charAt(current) == '\n') {
                current = current + 1;
            }
            lineStart = current;
        }
        // An empty text yields a zero-length array.
        String[] labels = new String[result.size()];
        result.copyInto(labels);
        return labels;
    }

    public final int getHeight() {
        return charHeight;
    }

    // icons/smileys
    public static int smileySize;
    /**
     * Tokens replaced by 15x15 cells of iconImage, cell i for icons[i].
     */
    public static String[] icons;
    public static Image iconImage;
    /**
     * Token i maps to column i of smileyImage; table order decides which token is split first.
     */
    public static String[] smileys;
    public static boolean smileysEnabled;
    public static Image smileyImage;
    private boolean safeDraw = true;

    public static void cinitclone() {
        smileys = new String[]{":D", ":P", ":)", ":@", "(c)", "/--", "(w)", "(b)", ":(", "(d)", "(s)", "8|", "(y)", "(n)", ":*", "U-", "(l)", ":S", "(?)", ":zZ", "(B)", "(h)", "(u)", "@^", "@-"};
        iconImage = null;
        smileysEnabled = true;
    }

    /**
     * Turns off all inline images. drawString and measureWidth then treat tokens as plain
     * characters until the fields are set again.
     */
    public static void clears() {
        smileys = null;
        smileySize = 0;
        icons = null;
        iconImage = null;
        smileysEnabled = false;
        smileyImage = null;
    }
}
