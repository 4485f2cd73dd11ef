/*
 * Lays out and draws a white speech bubble with a black rounded border. setText must run first: it
 * wraps the text, measures the widest line and sets the bubble size, and paintBubble draws nothing
 * until then. paintBubble centres the bubble over the given point and places it above that point,
 * drawing background, text, then frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Frames {

    private String[] lines;
    private int textWidth;
    private int bubbleHeight;
    private int lineHeight;

    public Frames() {
    }

    public final void setText(String text) {
        lineHeight = Fonts.font.getHeight() - 1;
        textWidth = Fonts.font.measureWidth(text);
        if (textWidth > 80) {
            // narrow the wrap width until the bubble is at most about twice as wide as tall
            for (int w = textWidth; w >= 40; w -= 10) {
                // textWidth * lineHeight / w estimates the wrapped height; e.g. text 200 wide,
                // line height 12, w 200 gives 12 and a ratio of 16, so w drops by 10 until the
                // ratio is at most 2 or w falls below 40.
                if (w / (textWidth * lineHeight / w) <= 2) {
                    textWidth = w;
                    break;
                }
            }
            lines = Fonts.font.wrapText(text, textWidth);
            textWidth = 0;

            for (int i = 0; i < lines.length; i++) {
                int lineWidth;
                if (textWidth < (lineWidth = Fonts.font.measureWidth(lines[i]))) {
                    textWidth = lineWidth;
                }
            }
            bubbleHeight = lines.length * lineHeight + 8;
        } else {
            lines = new String[1];
            lines[0] = text;
            bubbleHeight = lineHeight + 8;
        }
        // Widths under 30 become 36; others get 6 pixels of padding, e.g. 50 becomes 56.
        textWidth = textWidth < 30 ? 36 : textWidth + 6;
    }

    public final void paintBubble(Graphics g, int x, int y) {
        if (lines == null) {
            return;
        }
        x -= textWidth >> 1;
        y -= bubbleHeight + 6;
        g.translate(x, y);
        fillBackground(g, textWidth, bubbleHeight);

        for (int i = 0; i < lines.length; i++) {
            if (i < lines.length) {
                Fonts.font.drawString(g, lines[i], textWidth >> 1, 2 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }

        drawFrame(g, x, y, textWidth, bubbleHeight);
        g.translate(-x, -y);
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        int halfW = w >> 1;
        g.setColor(0);
        g.drawLine(6, 0, w - 6, 0);
        g.fillRect(0, 6, 1, h - 12);
        g.fillRect(6, h - 1, w - 12, 1);
        g.fillRect(w - 1, 6, 1, h - 12);
        // Corners are 6x6 regions of the icon sheet, so the straight edges stop 6 pixels short of
        // each end.
        g.drawRegion(Fonts.icons, 0, 0, 6, 6, 0, 0, 0, 0);
        g.drawRegion(Fonts.icons, 7, 0, 6, 6, 0, w - 6, 0, 0);
        g.drawRegion(Fonts.icons, 0, 6, 6, 6, 0, 0, h - 6, 0);
        g.drawRegion(Fonts.icons, 7, 6, 6, 6, 0, w - 6, h - 6, 0);
        // The 9x6 tail hangs below the bottom edge, filling the 6-pixel gap paintBubble leaves
        // above the anchor point.
        g.drawRegion(Fonts.icons, 2, 12, 9, 6, 0, halfW, h - 1, Graphics.TOP | Graphics.HCENTER);
    }

    public static void fillBackground(Graphics g, int w, int h) {
        g.setColor(0xffffff);
        g.fillRect(6, 0, w - 12, 3);
        g.fillRect(6, h - 3, w - 12, 3);
        g.fillRect(0, 6, 3, h - 12);
        g.fillRect(w - 3, 6, 3, h - 12);
        g.fillRect(3, 3, w - 6, h - 6);
    }

}
