package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A map of the world, built from the bytes the server sent for its id (packet 23, storeData).
 * All numbers big-endian (DataInputStream):
 *   short width, short height     size in pixels
 *   byte cellSize                 edge of one cell in pixels
 *   int groundColor               0xRRGGBB under the tiles
 *   UTF tileSheet                 key of the tile image (pushed by packet 96), "" for none
 *   cols*rows bytes               cols = ceil(width/cellSize), rows = ceil(height/cellSize), row by row:
 *                                 bit 7 set = blocked; bits 0-6 = tile n of the sheet (1-based, left
 *                                 to right then down), 0 = no tile
 *   byte n, n x {byte kind, UTF key}   object images: kind 0 = picture by key, kind 1 = animation
 *                                 resource (ImageCache.loadFrames)
 *   short n, n x {byte image, short x, short y, short base, byte frame}
 *                                 objects in ascending y: y sorts them among the sprites, the image is
 *                                 drawn standing at (x, y - base), frame picks the animation track
 *   byte n, n x {short x, short y, short w, short h, short command, byte walkOn, UTF name}
 *                                 buttons: a w x h area centred on x with its bottom at y; its command
 *                                 goes to the Game (1103 leaves the map), on walking in when walkOn
 *                                 is 1, else on fire
 *   byte n, n x {byte type, short x, short y}   spawn points (packets 24 and 29)
 * A map the server never sent is a blank walkable field around the start point.
 */
public final class Level {
    private static Hashtable maps = new Hashtable();
    private static Hashtable versions = new Hashtable();

    public int width;
    public int height;
    private int cellSize;
    private int columns;
    private byte[] cells;
    private int groundColor;
    private String tileKey;
    private Image tiles;
    public ImageEntity[] images;
    private String[] imageKeys;
    public int[] imageIndex;
    public short[] objectX;
    public int[] objectY;
    public int[] objectBase;
    public byte[] objectFrame;
    public GameObject[] buttons;
    public Marker[] spawns;
    // the ground drawn for the last camera position
    private Image view;
    private int viewX;
    private int viewY;

    public Level(int id, Game game, int x, int y) {
        byte[] data = (byte[]) maps.get(new Integer(id));
        if (data != null) {
            try {
                read(new DataInputStream(new ByteArrayInputStream(data)), game);
                return;
            } catch (IOException e) {
            }
        }
        width = Math.max(Canvas.width, x + Canvas.width / 2);
        height = Math.max(Canvas.height, y + Canvas.height / 2);
        cellSize = 16;
        columns = (width + cellSize - 1) / cellSize;
        cells = new byte[columns * ((height + cellSize - 1) / cellSize)];
        images = new ImageEntity[0];
        imageKeys = new String[0];
        imageIndex = new int[0];
        objectX = new short[0];
        objectY = new int[0];
        objectBase = new int[0];
        objectFrame = new byte[0];
        buttons = new GameObject[0];
        spawns = new Marker[0];
    }

    private void read(DataInputStream in, Game game) throws IOException {
        width = in.readShort();
        height = in.readShort();
        cellSize = in.readByte();
        groundColor = in.readInt();
        tileKey = in.readUTF();
        if (tileKey.length() == 0) {
            tileKey = null;
        }
        columns = (width + cellSize - 1) / cellSize;
        cells = new byte[columns * ((height + cellSize - 1) / cellSize)];
        in.readFully(cells);

        int count = in.readByte();
        images = new ImageEntity[count];
        imageKeys = new String[count];
        for (int i = 0; i < count; i++) {
            byte kind = in.readByte();
            imageKeys[i] = in.readUTF();
            images[i] = new ImageEntity(i, kind);
            if (kind == 1) {
                images[i].setBounds(new Rect(-32, -64, 64, 64));
                try {
                    images[i].frames = ImageCache.loadFrames(imageKeys[i]);
                } catch (Exception e) {
                }
                imageKeys[i] = null;
            }
        }

        count = in.readShort();
        imageIndex = new int[count];
        objectX = new short[count];
        objectY = new int[count];
        objectBase = new int[count];
        objectFrame = new byte[count];
        for (int i = 0; i < count; i++) {
            imageIndex[i] = in.readByte();
            objectX[i] = in.readShort();
            objectY[i] = in.readShort();
            objectBase[i] = in.readShort();
            objectFrame[i] = in.readByte();
        }

        count = in.readByte();
        buttons = new GameObject[count];
        for (int i = 0; i < count; i++) {
            GameObject button = new GameObject();
            button.x = in.readShort();
            button.y = in.readShort();
            int w = in.readShort();
            int h = in.readShort();
            button.setBounds(new Rect(-(w >> 1), -h, w, h));
            int command = in.readShort();
            button.walkOn = in.readByte() == 1;
            button.name = in.readUTF();
            button.event = new Command(command, button.name, button, game);
            buttons[i] = button;
        }

        count = in.readByte();
        spawns = new Marker[count];
        for (int i = 0; i < count; i++) {
            spawns[i] = new Marker(in.readByte(), in.readShort(), in.readShort());
        }
    }

    public final boolean canMove(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return false;
        }
        return (cells[y / cellSize * columns + x / cellSize] & 0x80) == 0;
    }

    // Draws the ground seen from (left, top); it is drawn again only when the camera moved, an image
    // arrived or redraw is set.
    public final void scrollTo(int left, int top, boolean redraw) {
        if (view == null || view.getWidth() != Canvas.width || view.getHeight() != Canvas.height) {
            view = Image.createImage(Canvas.width, Canvas.height);
            redraw = true;
        }
        if (tiles == null && tileKey != null && (tiles = Fonts.loadImage(tileKey, (byte) 2)) != null) {
            redraw = true;
        }
        for (int i = 0; i < images.length; i++) {
            if (images[i].icon == null && imageKeys[i] != null) {
                Image icon = Fonts.loadImage(imageKeys[i], (byte) 2);
                if (icon != null) {
                    images[i].icon = icon;
                    images[i].setBounds(new Rect(-(icon.getWidth() >> 1), -icon.getHeight(), icon.getWidth(), icon.getHeight()));
                }
            }
        }
        if (redraw || left != viewX || top != viewY) {
            paintGround(view.getGraphics(), left, top);
            viewX = left;
            viewY = top;
        }
        Canvas.graphics.drawImage(view, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void paintGround(Graphics g, int left, int top) {
        g.setColor(0);
        g.fillRect(0, 0, Canvas.width, Canvas.height);
        g.setColor(groundColor);
        g.fillRect(-left, -top, width, height);
        if (tiles == null) {
            return;
        }
        int sheetColumns = tiles.getWidth() / cellSize;
        int sheetRows = tiles.getHeight() / cellSize;
        int firstColumn = Math.max(0, left / cellSize);
        int lastColumn = Math.min(columns - 1, (left + Canvas.width) / cellSize);
        int firstRow = Math.max(0, top / cellSize);
        int lastRow = Math.min(cells.length / columns - 1, (top + Canvas.height) / cellSize);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                int tile = (cells[row * columns + column] & 0x7F) - 1;
                if (tile >= 0 && tile < sheetColumns * sheetRows) {
                    g.drawRegion(tiles, tile % sheetColumns * cellSize, tile / sheetColumns * cellSize, cellSize, cellSize, 0,
                            column * cellSize - left, row * cellSize - top, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    // Keeps the version the server gave with the bytes of a map (packet 23).
    public static void remember(int id, int version) {
        versions.put(new Integer(id), new Integer(version));
    }

    public static void storeData(byte[] data, int id) {
        maps.put(new Integer(id), data);
    }

    // The version of the map kept for the id, 0 when none; sent back so the server can skip the bytes.
    public static int of(int id) {
        Integer version = (Integer) versions.get(new Integer(id));
        return version != null ? version.intValue() : 0;
    }

    public static void cinitclone() {
        maps = new Hashtable();
        versions = new Hashtable();
    }

    public static void clears() {
        maps = null;
        versions = null;
    }
}
