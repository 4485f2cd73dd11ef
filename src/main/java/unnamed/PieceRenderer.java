/*
 * Composites a figure inside a 54-pixel-wide frame from shared static images. cinitclone, run by
 * the static initializer, allocates the tables and layout constants; loadImages fills each image
 * together with a mirrored copy; drawPieces then draws the backdrop, frame, eye region and every
 * part. Facing 1 uses the normal images at their x, other facings the mirrored images at 54 - x -
 * width. Missing part kinds get defaults for the requested side, and parts are drawn in ascending
 * sortKey order. clears drops all tables, so cinitclone and loadImages must run again before a
 * later draw.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PieceRenderer extends GameObject {
    private static Image[][] handImages;
    private static Image[][] capImages;
    private static Image[][] legImages;
    private static Image[][] bodyImages;
    private static Image[][] footImages;
    private static Image[][] tailImages;
    private static Image[] frameImages;
    private static Image[] overlayImages;

    public static Image backdrop;

    private static short[][][] spriteTable;

    /**
     * Half the 54-pixel frame: drawPieces subtracts it so the caller's x is the frame's centre,
     * and the backdrop is centred on it.
     */
    private static int baseX;
    private static int startX;
    private static int baseY;
    /**
     * Destination x of the eye region for facing 1, indexed by eyeFrame (1 or 2).
     */
    private static int[] offsets;
    private static int eyeY;
    /**
     * Source rectangles {x, y, width, height} in the frame image: row 0 is the main frame, rows 1
     * and 2 the two eye states chosen by blink.
     */
    private static byte[][] frameRegions;
    /**
     * Scratch values shared by every part and overwritten on each loop pass of drawPieces.
     */
    private static int curX;
    private static int curY;
    private static int curW;
    private static int curH;
    private static int shiftX;
    private static int clipX;
    private static int clipWidth;
    static {
        Static.regClass(11);
        // Runs once on class load, so the image arrays exist before loadImages fills them.
        cinitclone();
    }

    /**
     * frameOffset shifts this call's animation phase. A null parts vector draws every default
     * part; a non-null one is completed and sorted in place, so the caller's vector is changed.
     * loadImages must have run first.
     */
    public static void drawPieces(Vector parts, byte side, int x, int y, int facing, boolean mirror, int frameOffset, int stepOffset) {
        int tick = Canvas.frameCounter + frameOffset;
        // Blinking happens only with mirror set, during ticks 0..3 of every 8, and selects eye
        // region 2 instead of 1; without mirror, yBob toggles between 0 and 1 every 32 ticks.
        int blink = (mirror ? 1 : 0) & ((tick % 8 < 4) ? 1 : 0);
        int eyeFrame = blink != 0 ? 2 : 1;
        int yBob = 0;
        if (!mirror) {
            yBob = (tick >> 5) % 2;
        }

        // Moves the origin so the caller's point is the frame's horizontal centre, 74 pixels below
        // its top; the translate is undone after the loop.
        x -= baseX;
        y -= 74;

        Canvas.graphics.translate(x, y);

        Canvas.graphics.drawImage(backdrop, baseX, 68, Graphics.TOP | Graphics.HCENTER);

        if (facing == 1) {
            Canvas.graphics.drawRegion(frameImages[0], frameRegions[0][0], frameRegions[0][1], frameRegions[0][2], frameRegions[0][3], 0, startX, baseY + yBob, 0);
            Canvas.graphics.drawRegion(frameImages[0], frameRegions[eyeFrame][0], frameRegions[eyeFrame][1], frameRegions[eyeFrame][2], frameRegions[eyeFrame][3], 0, offsets[eyeFrame], eyeY, 0);
        } else {
            // Mirrors source and destination: the source x is reflected about a 33-pixel width and
            // the destination across the frame, so region 0 lands at 54 - 10 - 33 = 11 and eye
            // region 1 at 54 - 21 - 11 = 22.
            Canvas.graphics.drawRegion(frameImages[1], 33 - frameRegions[0][0] - frameRegions[0][2], frameRegions[0][1], frameRegions[0][2], frameRegions[0][3], 0, 54 - startX - 33, baseY + yBob, 0);
            Canvas.graphics.drawRegion(frameImages[1], 33 - frameRegions[eyeFrame][0] - frameRegions[eyeFrame][2], frameRegions[eyeFrame][1], frameRegions[eyeFrame][2], frameRegions[eyeFrame][3], 0, 54 - offsets[eyeFrame] - frameRegions[eyeFrame][2], eyeY, 0);
        }
        Vector pieceParts = parts == null ? new Vector() : parts;
        addMissingParts(pieceParts, side);
        Fonts.loadPieces();

        for (int i = 0; i < pieceParts.size(); i++) {
            PiecePart part = (PiecePart) pieceParts.elementAt(i);

            Image img = facing == 1 ? part.image : part.flipped;

            curX = part.x;
            curY = part.y;
            curW = img.getWidth();
            curH = img.getHeight();

            // For 5 of every 80 ticks (tick / 5 % 16 == 13) the kind 4 part is replaced by the
            // overlay; the 18-pixel-wide mirrored region lands at 15 because 54 - 21 - 18 = 15.
            if (part.kind == 4 && tick / 5 % 16 == 13) {
                if (facing == 1) {
                    Canvas.graphics.drawImage(overlayImages[0], 21, yBob + 38, 0);
                } else {
                    Canvas.graphics.drawRegion(overlayImages[1], 0, 0, 18, 11, 0, 15, yBob + 38, 0);
                }
            } else if (part.kind == 8 || part.kind == 9) {
                // these parts are cut at the right edge of the 54-pixel frame
                shiftX = 54 - curX;
                // clipWidth comes out as shiftX + 3 for kind 9 and shiftX - 1 for kind 8; the
                // default kind 8 part at x 22 gives shiftX 32 and clipWidth 31.
                if (part.kind == 9) {
                    clipX = curW - shiftX - 3;
                } else {
                    clipX = curW - shiftX + 1;
                }
                clipWidth = curW - clipX;

                // Facing 1: without a blink the left shiftX columns go at the part's position,
                // with a blink the right clipWidth columns go at x 0. Other facings draw the right
                // piece without a blink at shiftX - clipWidth and the left piece with a blink at
                // curX + shiftX - clipWidth. None of these add yBob.
                if (facing == 1) {
                    if (blink == 0) {
                        Canvas.graphics.drawRegion(img, 0, 0, shiftX, curH, 0, curX, curY, 0);
                        continue;
                    }
                    Canvas.graphics.drawRegion(img, clipX, 0, clipWidth, curH, 0, 0, curY, 0);
                    continue;
                }
                if (blink == 0) {
                    Canvas.graphics.drawRegion(img, clipX, 0, clipWidth, curH, 0, shiftX - clipWidth, curY, 0);
                    continue;
                }
                Canvas.graphics.drawRegion(img, 0, 0, shiftX, curH, 0, curX + shiftX - clipWidth, curY, 0);
            } else {
                if (facing == 1) {
                    Canvas.graphics.drawImage(img, curX, curY + yBob, 0);
                } else {
                    // Mirrored placement across the frame: a part at x 18 that is 10 pixels wide
                    // lands at 54 - 18 - 10 = 26.
                    Canvas.graphics.drawImage(img, 54 - curX - curW, curY + yBob, 0);
                }
            }
        }
        Canvas.graphics.translate(-x, -y);
    }

    // adds a default part for each kind not yet present, then sorts by sortKey
    private static void addMissingParts(Vector parts, int side) {
        // side -1 falls back to side 0; any other value must be 0 or 1, because createPart indexes
        // the image tables with it.
        if (parts == null) return;
        if (side == -1) side = 0;

        PiecePart second;
        // Slots by part kind: 0 for kind 4, 1 for kind 2, 2 for kind 8, 3 for kind 7, 4 for kind
        // 3, 5 for kind 9; parts of other kinds stay in the vector but are not counted.
        boolean[] has = new boolean[] { false, false, false, false, false, false };
        int i = 0;
        for (int n = parts.size(); i < n; i++) {
            switch (((PiecePart) parts.elementAt(i)).kind) {
                case 7:
                    has[3] = true;
                    break;
                case 8:
                    has[2] = true;
                    break;
                case 9:
                    has[5] = true;
                    break;
                case 2:
                    has[1] = true;
                    break;
                case 3:
                    has[4] = true;
                    break;
                case 4:
                    has[0] = true;
            }
        }
        if (!has[0]) parts.addElement(createPart(4, (byte) side));
        if (!has[1]) parts.addElement(createPart(2, (byte) side));
        if (!has[2]) parts.addElement(createPart(8, (byte) side));
        if (!has[3]) parts.addElement(createPart(7, (byte) side));
        if (!has[4]) parts.addElement(createPart(3, (byte) side));
        if (!has[5]) parts.addElement(createPart(9, (byte) side));

        // Exchange sort: pass j swaps any later part with a smaller sortKey into slot j, so slot j
        // ends with the smallest remaining key; equal keys are never swapped.
        int j = 0;
        int count = parts.size();
        while (j < count - 1) {
            int k = j + 1;
            while (k < count) {
                PiecePart first = (PiecePart) parts.elementAt(j);
                second = (PiecePart) parts.elementAt(k);
                if (second.sortKey < first.sortKey) {
                    parts.setElementAt(second, j);
                    parts.setElementAt(first, k);
                }
                k++;
            }
            j++;
        }
    }

    /**
     * Builds a part with side-specific offsets and that side's normal and mirrored images; kinds
     * other than 2, 3, 4, 7, 8 and 9 return null, but addMissingParts passes only those six.
     * loadImages must already have filled the tables.
     */
    private static PiecePart createPart(int kind, byte side) {
        int x;
        int y;
        switch (kind) {
            case 2:
                x = (side == 0) ? 0 : 7;
                y = 15;
                return new PiecePart(2, x, y, -5, capImages[side][0], capImages[side][1]);

            case 3:
                x = (side == 0) ? -1 : 0;

                y = 14;
                return new PiecePart(3, x, y, -4, legImages[side][0],
                        legImages[side][1]);

            case 4:
                x = 18;
                y = (side == 0) ? 35 : 36;
                return new PiecePart(4, x, y, -4, handImages[side][0],
                        handImages[side][1]);

            case 7:
                x = (side == 0) ? 22 : 18;
                y = (side == 0) ? 51 : 50;
                return new PiecePart(7, x, y, -2, footImages[side][0],
                        footImages[side][1]);

            case 8:
                x = (side == 0) ? 22 : 21;

                y = 59;
                return new PiecePart(8, x, y, -3, bodyImages[side][0],
                        bodyImages[side][1]);

            case 9:
                x = 21;
                y = 65;
                return new PiecePart(9, x, y, -4, tailImages[side][0],
                        tailImages[side][1]);
        }
        return null;
    }

    /**
     * Needs the arrays from cinitclone. Every [1] entry is Formatter.flipHorizontal of its [0]
     * partner, which drawPieces uses for the mirrored facing; side 0 and side 1 of each part come
     * from separate sheet indices.
     */
    public static void loadImages() {
        ImageLoader.setPath(Fonts.sheet);
        frameImages[0] = ImageLoader.createImage(0);

        frameImages[1] = Formatter.flipHorizontal(frameImages[0]);
        overlayImages[0] = ImageLoader.createImage(1);
        overlayImages[1] = Formatter.flipHorizontal(overlayImages[0]);

        backdrop = ImageLoader.createImage(15);

        handImages[0][0] = ImageLoader.createImage(8);
        handImages[0][1] = Formatter.flipHorizontal(handImages[0][0]);
        handImages[1][0] = ImageLoader.createImage(7);
        handImages[1][1] = Formatter.flipHorizontal(handImages[1][0]);

        capImages[0][0] = ImageLoader.createImage(14);
        capImages[0][1] = Formatter.flipHorizontal(capImages[0][0]);
        capImages[1][0] = ImageLoader.createImage(13);
        capImages[1][1] = Formatter.flipHorizontal(capImages[1][0]);

        bodyImages[0][0] = ImageLoader.createImage(12);
        bodyImages[0][1] = Formatter.flipHorizontal(bodyImages[0][0]);
        bodyImages[1][0] = ImageLoader.createImage(11);
        bodyImages[1][1] = Formatter.flipHorizontal(bodyImages[1][0]);

        footImages[0][0] = ImageLoader.createImage(4);
        footImages[0][1] = Formatter.flipHorizontal(footImages[0][0]);
        footImages[1][0] = ImageLoader.createImage(3);
        footImages[1][1] = Formatter.flipHorizontal(footImages[1][0]);

        legImages[0][0] = ImageLoader.createImage(10);
        legImages[0][1] = Formatter.flipHorizontal(legImages[0][0]);
        legImages[1][0] = ImageLoader.createImage(9);
        legImages[1][1] = Formatter.flipHorizontal(legImages[1][0]);

        tailImages[0][0] = ImageLoader.createImage(6);
        tailImages[0][1] = Formatter.flipHorizontal(tailImages[0][0]);
        tailImages[1][0] = ImageLoader.createImage(5);
        tailImages[1][1] = Formatter.flipHorizontal(tailImages[1][0]);
    }

    /**
     * Draws one half of a two-frame strip anchored bottom-centre at (x, y): the right half while
     * flip is set and tick % 8 < 4, otherwise the left half; side 0 mirrors it with transform 2.
     */
    public static void drawSpriteHalf(Image image, int x, int y, int side, boolean flip) {
        int tick = Canvas.frameCounter + 1000;
        int eyeFrame = (((flip ? 1 : 0) & ((tick % 8 < 4) ? 1 : 0)) != 0) ? 1 : 0;

        int transform = 0;
        if (side == 0) {
            transform = 2;
        }

        Canvas.graphics.drawRegion(image, eyeFrame * (image.getWidth() >> 1), 0, image.getWidth() >> 1, image.getHeight(), transform, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Allocates the side-by-facing image tables and sets the fixed layout constants that
     * drawPieces reads: baseX, startX, baseY, offsets, eyeY and frameRegions.
     */
    public static void cinitclone() {
        handImages = new Image[2][2];
        capImages = new Image[2][2];
        legImages = new Image[2][2];
        bodyImages = new Image[2][2];
        footImages = new Image[2][2];
        tailImages = new Image[2][2];
        frameImages = new Image[2];
        overlayImages = new Image[2];

        spriteTable = new short[][][] {
                { { 26, 42, 22 }, { 24, 42, 24 } },
                { { 22, 5, 27 }, { 0, 20, 67 } },
                { { 23, 43, 26 }, { 23, 43, 26 } },
                { { 9, 0, 47 }, { 23, 42, 26 } },
                { { 26, 41, 23 } },
                { { 24, 43, 25 } },
                { { 25, 41, 23 } }
        };


        baseX = 27;
        startX = 10;
        baseY = 22;

        offsets = new int[] {
                0, 21, 20
        };

        eyeY = 60;

        frameRegions = new byte[][] {
                { 0, 0, 33, 42 },
                { 0, 42, 11, 14 },
                { 11, 42, 16, 14 }
        };

        byte[][][] paramOverlays = new byte[][][] {
                { { 16, 58, 0, 2 }, { 20, 43, 0, 0 } },
                { { -2, 60, 0, 0 }, { -2, 46, 0, 0 } }
        };

        new Vector();
    }

    /**
     * Drops every table and zeroes the layout constants; drawPieces and loadImages cannot run
     * afterwards until cinitclone rebuilds them.
     */
    public static void clears() {
        handImages = null;
        capImages = null;
        legImages = null;
        bodyImages = null;
        footImages = null;
        tailImages = null;
        frameImages = null;
        overlayImages = null;

        backdrop = null;
        spriteTable = null;

        baseX = 0;
        startX = 0;
        baseY = 0;

        offsets = null;
        eyeY = 0;
        frameRegions = null;

        curX = 0;
        curY = 0;
        curW = 0;
        curH = 0;

        shiftX = 0;
        clipX = 0;
        clipWidth = 0;
    }
}
