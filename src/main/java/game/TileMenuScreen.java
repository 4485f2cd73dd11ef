/*
 * Shows a 3x3 grid of images centred on a black screen and sends one request on a key or a tap.
 * layout must run after all nine tiles are set and before paint. It sizes the grid from the first
 * row's widths and the first column's heights. Key 1 or any pointer press, when no child screen is
 * open, goes to sendRequest. setSelected decides whether that sends a packet or closes the screen.
 */
package game;

import javax.microedition.lcdui.Image;

public final class TileMenuScreen extends BaseScreen {
    public Image[] tiles = new Image[9];
    private int gridWidth;
    private int gridHeight;
    private int originX;
    private int originY;
    private int selected;

    public TileMenuScreen() {
        super(true);
        fullScreen = true;
    }

    public final void layout() {
        gridWidth = tiles[0].getWidth() + tiles[1].getWidth() + tiles[2].getWidth();
        gridHeight = tiles[0].getHeight() + tiles[3].getHeight() + tiles[6].getHeight();
        // Subtraction binds tighter than the shift, so this is (screen - grid) / 2: a 240-wide
        // screen and a 180-wide grid give 30.
        originX = DisplayManager.screenWidth - gridWidth >> 1;
        originY = DisplayManager.screenHeight - gridHeight >> 1;
    }

    public final void paint() {
        DisplayManager.graphics.setColor(0);
        DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
        DisplayManager.graphics.translate(originX, originY);
        int x = 0;
        int y = 0;
        for (int index = 0; index < tiles.length; index++) {
            DisplayManager.graphics.drawImage(tiles[index], x, y, 0);
            // Indices 2, 5 and 8 end a row, so the next tile starts at x 0 below.
            if (index % 3 == 2) {
                y += tiles[index].getHeight();
                x = 0;
            } else {
                x += tiles[index].getWidth();
            }
        }
        DisplayManager.graphics.translate(-originX, -originY);
    }

    public final boolean onKeyPressed(int key, int action) {
        if (child == null && key == 1) {
            sendRequest();
            return true;
        }
        return super.onKeyPressed(key, action);
    }

    public final void setSelected(int first, int value, int second, int third) {
        // Only the second argument is stored.
        this.selected = value;
    }

    private void sendRequest() {
        // A negative selection closes this screen without sending anything.
        if (selected < 0) {
            switchTo((BaseScreen)null);
            return;
        }
        Game.showWaiting();
        Packet request;
        (request = new Packet(81)).writeByte(65);
        Network.connection.send(request);
        // Closed right after send.
        request.close();
    }

    public final void onPointerPressed(int x, int y) {
        if (child == null) {
            sendRequest();
        } else {
            super.onPointerPressed(x, y);
        }
    }
}
