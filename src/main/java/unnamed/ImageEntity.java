/*
 * Draws a map object either as one icon or as one SpriteAnimator frame, chosen by the kind given
 * at construction.
 */
package unnamed;

public final class ImageEntity extends GameObject {
    private byte kind;
    public int tileIndex;
    public byte frameIndex;
    SpriteAnimator[] frames;

    public ImageEntity(int tileIndex, byte kind) {
        this.kind = kind;
        this.tileIndex = tileIndex;
    }

    /**
     * Kind 0 anchors the icon bottom-centre at the point; kind 1 draws frames[frameIndex]; other
     * kinds or null images draw nothing.
     */
    public final void drawAt(int x, int y) {
        switch (kind) {
            case 0:
                if (icon != null) {
                    Canvas.graphics.drawImage(icon, x - (icon.getWidth() >> 1), y - icon.getHeight(), 0);
                }
                break;

            case 1:
                if (frames != null) {
                    frames[frameIndex].updateAndDraw(Canvas.graphics, x, y, 0);
                }
                break;
        }
    }

    public final void drawScrolled(int scrollX, int scrollY) {
        drawAt(x - scrollX, y - scrollY);
    }

    /**
     * Refreshes the position before returning, so the rectangle is current even if update has not
     * run.
     */
    public final Rect getBounds() {
        bounds.x = originX + x;
        bounds.y = originY + y;
        return bounds;
    }
}
