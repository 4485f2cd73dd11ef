/*
 * Cuts one image into equal tiles laid out in a vertical or horizontal strip. Each tile's offset
 * along the strip is computed up front, so drawTile can draw that region directly. createTileImage
 * copies a tile into an image of its own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSheet {
    public int tileWidth;
    public int tileHeight;
    public int tileCount;
    private Image sheet;
    private int[] tileOffsets;
    private int sheetLength;
    private boolean horizontal = false;

    private TileSheet(Image sheet, int tileWidth, int tileHeight) {
        this(sheet, tileWidth, tileHeight, false);
    }

    public TileSheet(Image sheet, int tileWidth, int tileHeight, boolean horizontal) {
        this.sheet = sheet;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sheetLength = horizontal ? sheet.getWidth() : sheet.getHeight();
        // Pixels past the last whole tile are ignored: a 50-pixel-tall vertical sheet with
        // 16-pixel tiles gives 3 tiles at offsets 0, 16 and 32.
        this.tileCount = this.sheetLength / (horizontal ? tileWidth : tileHeight);
        this.tileOffsets = new int[this.tileCount];
        for (int index = 0; index < this.tileCount; ++index) {
            this.tileOffsets[index] = index * (horizontal ? tileWidth : tileHeight);
        }
        this.horizontal = horizontal;
    }

    /**
     * Splits a vertical sheet into tileCount full-width rows; a 60-pixel sheet and 3 tiles give
     * 20-pixel rows.
     */
    public TileSheet(Image sheet, int tileCount) {
        this(sheet, sheet.getWidth(), sheet.getHeight() / tileCount);
    }

    public final void drawTile(Graphics g, int tileIndex, int x, int y, int transform, int anchor) {
        // An index outside 0 to tileCount - 1, or a null sheet, draws nothing.
        if (tileIndex >= 0 && tileIndex < this.tileCount && !this.horizontal && this.sheet != null) {
            g.drawRegion(this.sheet, 0, this.tileOffsets[tileIndex], this.tileWidth, this.tileHeight, transform, x, y, anchor);
        } else if (tileIndex >= 0 && tileIndex < this.tileCount && this.sheet != null && this.horizontal) {
            g.drawRegion(this.sheet, this.tileOffsets[tileIndex], 0, this.tileWidth, this.tileHeight, transform, x, y, anchor);
        }
    }

    /**
     * Computes the position from the index rather than from the offset table, with no range check.
     */
    public final Image createTileImage(int tileIndex) {
        int x = this.horizontal ? tileIndex * this.tileWidth : 0;
        int y = this.horizontal ? 0 : tileIndex * this.tileHeight;
        return Image.createImage(this.sheet, x, y, this.tileWidth, this.tileHeight, 0);
    }
}
