/*
 * Measures a string into a speech bubble and paints it above a target point. setText must run
 * before paint, because paint does nothing until lines is set. setText fixes the wrapped lines,
 * the width and the height that paint then reuses. paintBackground fills the white body and
 * paintBorder draws black edges, corner sprites and the tail from Resources.bubbleSheet, both
 * relative to the current translation.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class MessageBubble {
    private String[] lines;
    private int textWidth;
    private int textHeight;
    private int lineHeight;
	
	
    public final void setText(String s) {
        lineHeight = Resources.font.getHeight() - 1;
        this.textWidth = Resources.font.stringWidth(s);
		
        // Texts up to 80 pixels stay on one line; longer ones search for a width at which width
        // divided by the estimated wrapped height is at most 2.
        if (this.textWidth > 85 - 5) {
            int targetWidth = this.textWidth;

            // narrow the bubble until the text fits in a roughly balanced shape
            while (targetWidth >= 45 - 5) {
                int linesNeeded;
                // Example with textWidth 200 and lineHeight 10: at 80 the estimated height is 25,
                // a ratio of 3, so the loop steps down; at 70 it is 28, a ratio of 2, so 70 is
                // chosen. If no width down to 40 passes, textWidth keeps the full unwrapped width.
                if ((linesNeeded = targetWidth / (this.textWidth * lineHeight / targetWidth)) <= 2) {
                    this.textWidth = targetWidth;
                    break;
                }
                targetWidth -= 10;
            }

            this.lines = Resources.font.wrap(s, this.textWidth);
            // Resets textWidth so it becomes the widest wrapped line rather than the search width.
            this.textWidth = 0;
			
            for (int index = 0; index < this.lines.length; index++) {
                int lineWidth = Resources.font.stringWidth(this.lines[index]);
                if (this.textWidth < lineWidth) {
                    this.textWidth = lineWidth;
                }
            }

            this.textHeight = this.lines.length * this.lineHeight + 8;
        } 
		else {
            this.lines = new String[1];
            this.lines[0] = s;
            this.textHeight = this.lineHeight + 8;
        }
		
        // Adds 6 of padding, with a floor of 36: 20 becomes 36 and 70 becomes 76.
        this.textWidth = this.textWidth < 30 ? 36 : this.textWidth + 6;
    }
	
	
    public final void paint(Graphics graphics, int x, int y) {
        if (this.lines == null) {
            return;
        }

        /* 
            (x, y) is the point the bubble's tail points at; the bubble is centered on x and drawn above y
        */
        x -= this.textWidth >> 1;
        // The extra 6 leaves room for the 6-pixel-high tail between the body and the target point.
        y -= this.textHeight + 6;
        graphics.translate(x, y);
        paintBackground(graphics, this.textWidth, this.textHeight);
		
        for (int index = 0; index < this.lines.length; index++) {
            if (index < this.lines.length) {
                Resources.font.drawString(graphics, this.lines[index], this.textWidth >> 1, 2 + index * this.lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
        // Drawn after the text so the black edges and corner sprites sit on top of the white body.
        paintBorder(graphics, x, y, this.textWidth, this.textHeight);
        graphics.translate(-x, -y);
    }
	
	
    /**
     * x and y do not move anything; every position comes from the current translation, width and
     * height.
     */
    public static void paintBorder(Graphics graphics, int x, int y, int width, int height) {
        int middle = width >> 1;
		
        graphics.setColor(0);
        graphics.drawLine(6, 0, width - 6, 0);
        graphics.fillRect(0, 6,     1, height - 12);
        graphics.fillRect(6, height - 1, width - 12, 1);
        graphics.fillRect(width - 1, 6, 1, height - 12);

        graphics.drawRegion(Resources.bubbleSheet, 0,        0, 6, 6, 0, 0,        0,        0);
        graphics.drawRegion(Resources.bubbleSheet, 6 + 1,    0, 6, 6, 0, width - 6,    0,        0);
        graphics.drawRegion(Resources.bubbleSheet, 0,        6, 6, 6, 0, 0,        height - 6,    0);
        graphics.drawRegion(Resources.bubbleSheet, 6 + 1,    6, 6, 6, 0, width - 6,    height - 6,    0);

        // Anchored at height - 1 so the tail covers the bottom edge line at the horizontal middle.
        graphics.drawRegion(Resources.bubbleSheet, 2, 12, 9, 6, 0, middle, height - 1, Graphics.TOP | Graphics.HCENTER); // the tail below the bubble
    }
	
	
    public static void paintBackground(Graphics graphics, int width, int height) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(6, 0,              width - 12, 3);
        graphics.fillRect(6, height - 3,     width - 12, 3);
        graphics.fillRect(0, 6,              3,          height - 12);
        graphics.fillRect(width - 3, 6,      3,          height - 12);
        // The edge strips stop 6 pixels from each corner, leaving the corners to the 6x6 sprites.
        graphics.fillRect(3, 3,              width - 6,  height - 6);
    }
}
