/*
 * One body part placed by PieceRenderer: its kind, position in the 54-pixel frame, draw order
 * (lower sortKey first) and the image with its mirrored copy.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PiecePart {
    public int kind;
    public int x;
    public int y;
    public int sortKey;
    public Image image;
    public Image flipped;

    public PiecePart(int kind, int x, int y, int sortKey, Image image, Image flipped) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.sortKey = sortKey;
        this.image = image;
        this.flipped = flipped;
    }
}
