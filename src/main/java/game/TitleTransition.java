/*
 * Plays a transition in which black shapes shrink away to reveal the screen, then a title slides
 * in from the left, pauses at the center and slides off to the right. update advances the state
 * once per frame and process paints from it: the wipe while it lasts, then the title.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TitleTransition extends Task {

    private int wipeOffset;
    private byte wipeStyle;
    private String title;
    private int titleHalfWidth;
    private boolean wiping = true;
    private int frameCount;
    private int titleX;
    private int titleTargetX;

    public final void finish() {
        done = true;
        // The clock is never negative, so the remainder picks style 0, 1 or 2.
        wipeStyle = (byte) (int) (System.currentTimeMillis() % 3L);
    }

    public TitleTransition(String title) {
        this.title = title;
        locked = true;
        if (title != null && title.length() > 0) {
            int width = Resources.getFont().stringWidth(title);
            // Half the width plus a pixel, so the title can start and end just off screen. titleX
            // is the text's center because the text is drawn HCENTER.
            titleHalfWidth = (width + 2) >> 1;
            titleX = -titleHalfWidth;
            titleTargetX = DisplayManager.centerX;
        }
    }

    public final void process() {
        DisplayManager.graphics.setColor(0);
        if (wiping) {
            int size;
            switch (wipeStyle) {
                case 0:
                    // Two bands part from the middle by wipeOffset until their heights reach zero
                    // or less.
                    DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, (DisplayManager.screenHeight >> 1) - wipeOffset);
                    int bottomTop = (DisplayManager.screenHeight >> 1) + wipeOffset;
                    DisplayManager.graphics.fillRect(0, bottomTop, DisplayManager.screenWidth, DisplayManager.screenHeight - bottomTop);
                    break;
                case 1:
                    // One square per 32-pixel cell, inset by wipeOffset on each side, so it
                    // shrinks 2 pixels a step and is gone once wipeOffset passes 16.
                    size = 32 - (wipeOffset << 1);
                    for (int row = 0; row < (DisplayManager.screenHeight >> 5) + 1; row++) {
                        for (int col = 0; col < (DisplayManager.screenWidth >> 5) + 1; col++) {
                            DisplayManager.graphics.setColor(0);
                            int x = (col << 5) + wipeOffset;
                            int y = (row << 5) + wipeOffset;
                            DisplayManager.graphics.fillRect(x, y, size, size);
                        }
                    }
                    break;
                case 2:
                    // Circles stay centered on each cell, since x plus half the size is always
                    // col*32+16. Diameter 46 starts wide enough to cover a cell's corners.
                    size = 46 - (wipeOffset << 1);
                    for (int row = 0; row < (DisplayManager.screenHeight >> 5) + 1; row++) {
                        for (int col = 0; col < (DisplayManager.screenWidth >> 5) + 1; col++) {
                            DisplayManager.graphics.setColor(0);
                            int x = (col << 5) + wipeOffset - 7;
                            int y = (row << 5) + wipeOffset - 7;
                            DisplayManager.graphics.fillArc(x, y, size, size, 0, 360);
                        }
                    }
                    break;
            }
        }
        if (frameCount > 1) {
            Resources.getFont().drawString(DisplayManager.graphics, title, titleX, DisplayManager.centerY, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void update(long deltaTime) {
        if (wiping) {
            switch (wipeStyle) {
                case 0:
                    wipeOffset += 10;
                    if (wipeOffset > DisplayManager.screenHeight >> 1) {
                        wiping = false;
                    }
                    break;
                case 1:
                    wipeOffset++;
                    if (wipeOffset > 16) {
                        wiping = false;
                    }
                    break;
                case 2:
                    wipeOffset++;
                    if (wipeOffset > 23) {
                        wiping = false;
                    }
                    break;
            }
            return;
        }
        frameCount++;
        // The title eases halfway to its target each frame, for example from -20 toward 120 it
        // moves to 50, 85, 102. At frame 15 the target jumps past the right edge, and frames 15 to
        // 17 hold still before the slide out.
        if (frameCount < 15 || frameCount > 17) {
            titleX = (titleTargetX + titleX) >> 1;
        } else if (frameCount == 15) {
            titleTargetX = DisplayManager.screenWidth + titleHalfWidth;
        }
        if (frameCount > 32) {
            done = false;
        }
    }
}
