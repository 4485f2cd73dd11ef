/*
 * A dialog placed above an anchor point: centered horizontally on it, with its bottom just above
 * it, and optionally kept from going past the screen top. Its height carries 5 extra pixels below
 * the box, which drawFrame leaves out and render uses to draw the tail.
 */
package game;

public final class DialogBox extends Dialog {

    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        // Centers on the anchor and lifts the box by its height plus 6; e.g. width 80, height 40,
        // anchor (100, 60) gives left 60 and top 14.
        left = anchorX - (width >> 1);
        top = anchorY - height - 6;
        if (clampTop && top < 0) {
            top = 0;
        }
        setBounds(left, top, width, height);
    }

    private boolean clampTop = false;
    private int anchorX;
    private int anchorY;

    public DialogBox(int x, int y, int w, int h, boolean clampToTop) {
        clampTop = clampToTop;
        margin = 0;
        scrollOffset = 0;
        modal = true;
        visible = true;
        anchorX = 0;
        anchorY = 0;
        width = w;
        height = h;
        left = anchorX - (width >> 1);
        top = anchorY - height - 5;
        if (clampTop && top < 0) {
            top = 0;
        }
        padding = 3;
        setBounds(left, top, width, height);
    }

    public final void drawFrame() {
        BubblePainter.drawBox(DisplayManager.graphics, 0, 0, width, height - 5);
    }

    public final void render() {
        BubblePainter.drawTail(DisplayManager.graphics, width, height - 5);
    }

    /**
     * The base size is computed first, then 5 pixels are added so the tail fits below the box
     * drawn by drawFrame.
     */
    protected final void adjustSize() {
        super.adjustSize();
        height += 5;
        content.height = height;
    }

}
