/*
 * Shows a full-screen picture made of nine images in a 3x3 grid, centred on black. The static read
 * method parses the packet, reuses the FrameScreen already shown or makes one, and fills the
 * images from the image cache. It then stores the choice and lays the grid out. layoutFrame must
 * run after the images are set, since clearBackground draws at its offsets. With no dialog open, a
 * type 1 key or any pointer press either goes back or sends a reply packet.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class FrameScreen extends MenuScreen {
    public Image[] frameImages = new Image[9];

    private int frameWidth;
    private int frameHeight;
    private int frameX;
    private int frameY;
    private int selectedY;

    public FrameScreen() {
        super(true);
        fullScreen = true;
    }

    /*
     * S->C 63, a 3x3 picture: 9 x s image (pushed before by 96), then i x, i y, i w, i h of the
     * choice (y < 0: none, fire goes back). It replaces the picture shown, or opens.
     */
    static void read(DataInputStream in) throws IOException {
        MenuScreen shown = Canvas.getCurrentScreen();
        // Reusing the shown screen keeps a repeat packet from opening a second one; only a new
        // screen is shown, at the end.
        FrameScreen screen = shown instanceof FrameScreen ? (FrameScreen) shown : new FrameScreen();
        for (int i = 0; i < screen.frameImages.length; i++) {
            screen.frameImages[i] = Limits.imageCache.getImage(in.readUTF());
        }
        screen.setSelectedY(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        screen.layoutFrame();
        if (screen != shown) {
            screen.showScreen(1, true);
        }
    }

    public final void layoutFrame() {
        // Width sums the top row's images and height the left column's; e.g. top widths 10, 40 and
        // 10 give 60, placed at (240 - 60) >> 1 = 90 on a 240-pixel canvas.
        frameWidth = frameImages[0].getWidth() + frameImages[1].getWidth() + frameImages[2].getWidth();
        frameHeight = frameImages[0].getHeight() + frameImages[3].getHeight() + frameImages[6].getHeight();
        frameX = Canvas.width - frameWidth >> 1;
        frameY = Canvas.height - frameHeight >> 1;
    }

    public final void clearBackground() {
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
        Canvas.graphics.translate(frameX, frameY);
        int col = 0;
        int row = 0;

        // the nine images form a 3x3 grid, drawn row by row
        for (int i = 0; i < frameImages.length; i++) {
            Canvas.graphics.drawImage(frameImages[i], col, row, 0);
            if (i % 3 == 2) {
                row += frameImages[i].getHeight();
                col = 0;
            } else {
                col += frameImages[i].getWidth();
            }
        }
        Canvas.graphics.translate(-frameX, -frameY);
    }

    public final boolean handleKeyPress(int type, int keyCode) {
        if (currentDialog == null && type == 1) {
            activateSelection();
            return true;
        }
        return super.handleKeyPress(type, keyCode);
    }

    public final void setSelectedY(int x, int y, int w, int h) {
        selectedY = y;

    }

    private void activateSelection() {
        // Only the y given to setSelectedY matters here: below zero goes back, otherwise the
        // packet is sent.
        if (selectedY < 0) {
            goBack(null);
        } else {
            GameCore.refresh();
            Packet p;
            (p = new Packet(81)).writeByte(65);
            Flow.instance.send(p);
            p.close();
        }
    }

    public final void handlePointerPressed(int x, int y) {
        if (currentDialog == null) {
            activateSelection();
        } else {
            super.handlePointerPressed(x, y);
        }
    }

}
