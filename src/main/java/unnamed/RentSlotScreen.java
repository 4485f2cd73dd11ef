/*
 * Shows three slots, each locked, free or rented, filled from a server message and drawn around a
 * scrollable list of RentSlot rows. read either reuses the RentSlotScreen already shown or creates
 * and shows a new one, then passes in the count and the slot arrays. setData rebuilds the rows
 * and, in mode 1, gives each row a command that matches its state. Rows read the arrays through
 * static accessors and write back the selected index and wrapped text lines, which onEvent and the
 * painter then use. onEvent turns commands into packets, a confirmation dialog or a return to the
 * previous screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RentSlotScreen extends MenuScreen {
    public RentSlotScreen(int selectionMode) {
        super(true);

        fullScreen = true;
        defaultFont = Fonts.getDefaultFont();
        // Command 15 on the right soft key leads to goBack in onEvent.
        commandRight = new Command(15, Strings.get(0), this);

        slotList = new BaseScreen();

        mode = selectionMode;
        rootContainer.add(slotList);

        // The list starts just right of the 64-pixel panel at x=10 (10+64=74), over the second
        // panel drawn in clearBackground.
        slotList.setBounds(
                74,
                42,
                Canvas.width - 64 - 20,
                100);

        slotList.setSize(100, 100);
        slotList.scrollable = true;
        slotList.layoutItems(1);
    }

    public final void setData(
            int[] slotStates,
            int[] slotIds,
            String[] imagePaths,
            String[] labels,
            String[] subtitles) {
        // The arrays are stored by reference, so the rows read these same arrays on every paint.
        states = slotStates;
        itemIds = slotIds;
        this.imagePaths = imagePaths;
        this.labels = labels;

        this.subtitles = subtitles;
        // Clearing first keeps a refresh from appending three more rows after the old ones.
        slotList.clear();

        // Always builds three rows, whatever count was read, so every array passed in needs at
        // least three entries.
        for(int slotIndex = 0; slotIndex < 3; slotIndex++) {
            RentSlot slot;

            (slot = new RentSlot(this, slotIndex)).setSize(
                    Canvas.width - 85 - 17, 20);
            // Rows are 32 pixels apart (slotIndex << 5), giving y = 5, 37 and 69 for rows 20
            // pixels high.
            slot.setPosition(10, 5 + (slotIndex << 5));
            slotList.add(slot);

            if(mode == 1) {
                int menuCommandId = 0;
                String menuCommandText = "";

                // A state outside -1..1 leaves command id 0 with empty text.
                switch(slotStates[slotIndex]) {
                    case 0:
                        menuCommandId = 12;
                        menuCommandText = "Thuê";
                        break;
                    case 1:
                        menuCommandId = 13;
                        menuCommandText = "Đổi";
                        break;
                    case -1:
                        menuCommandId = 11;
                        menuCommandText = "Mở";
                }

                slot.command = new Command(menuCommandId, menuCommandText, this);
            }
        }

        selectItem(slotList.getChild(0));
    }

    /*
     * S->C 59, the three skill slots: b mode (1: they can be opened, rented and changed), s caption,
     * i count, 3 x {i state (-1 locked, 0 free, 1 rented), i id, s image, s label, s subtitle}. It
     * opens the screen, or refreshes the one shown.
     */
    static void read(DataInputStream in) throws IOException {
        // The fields must be read in this order; changing one read shifts every field after it.
        int mode = in.readByte();
        Limits.slotCaption = in.readUTF();
        // count is only stored for the header display and does not bound the loop below.
        int count = in.readInt();
        int[] states = new int[3];
        int[] ids = new int[3];
        String[] images = new String[3];
        String[] labels = new String[3];
        String[] subtitles = new String[3];
        for (int i = 0; i < 3; i++) {
            states[i] = in.readInt();
            ids[i] = in.readInt();
            images[i] = in.readUTF();
            labels[i] = in.readUTF();
            subtitles[i] = in.readUTF();
        }
        MenuScreen shown = Canvas.getCurrentScreen();
        // A reused screen keeps the mode from its construction, so the mode byte read here only
        // applies when a new screen is created.
        RentSlotScreen screen = shown instanceof RentSlotScreen ? (RentSlotScreen) shown : new RentSlotScreen(mode);
        if (screen != shown) {
            screen.showScreen(1, true);
        }
        screen.setDogCount(count);
        screen.setData(states, ids, images, labels, subtitles);
    }

    public final void setDogCount(int value) {
        dogCount = value;
    }

    public final void clearBackground() {
        // Clears the whole canvas to black before drawing the header, the panels, the player
        // figure and the text lines.
        Canvas.graphics.setColor(0);

        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);

        Limits.statusBar.update();
        Fonts.getDefaultFont().drawString(
                Canvas.graphics,
                Limits.slotCaption,
                17,
                22,
                0);

        // The source x is frameIndex * 14, so frame 2 takes the 14x14 cell at x=28 of the icon
        // sheet.
        Canvas.graphics.drawRegion(
                Fonts.iconSheet,
                StatusBar.frameIndex * 14,
                0,
                14,
                14,
                0,
                2,
                20,
                0);

        // The count is appended to a fixed prefix and drawn starting at the canvas centre.
        Fonts.getDefaultFont().drawString(
                Canvas.graphics,
                new StringBuffer("(chien)").append(String.valueOf(dogCount)).toString(),
                Canvas.centerX,
                22,
                0);

        Layout.drawPanel(
                10, 42, 64, 100);

        // Width Canvas.width - 84 starting at x=74 ends 10 pixels from the right edge, matching
        // the left margin.
        Layout.drawPanel(
                74,
                42,
                Canvas.width
                        - 20
                        - 64,
                100);

        Sprite localPlayer;

        // Falls back to drawPieces when the player has no bubble or its image is not cached;
        // gender 0 passes 1 and any other gender passes 0.
        if((localPlayer = Game.player).bubbleEmpty) {
            PieceRenderer.drawPieces(
                    null,
                    (byte) (localPlayer.gender != 0 ? 0 : 1),
                    45,
                    132,
                    1,
                    false,
                    0,
                    0
            );
        } else {
            Image bubbleImage;

            if((bubbleImage = Limits.imageCache.getImage(localPlayer.bubbleText)) == null) {
                PieceRenderer.drawPieces(
                        null,
                        (byte) (localPlayer.gender != 0 ? 0 : 1),
                        45,
                        132,
                        1,
                        false,
                        0,
                        0);
            } else {
                Canvas.graphics.drawImage(PieceRenderer.backdrop, 20, 20, Graphics.TOP | Graphics.HCENTER);

                PieceRenderer.drawSpriteHalf(
                        bubbleImage,
                        45,
                        132,
                        1,
                        false
                );
            }
        }

        // The text panel runs from y=142 down to 5 pixels above the button row.
        Layout.drawPanel(
                10,
                142,
                Canvas.width - 20,
                Canvas.height - 142 - 5 - Layout.buttonHeight);

        // Text starts 8 pixels inside that panel and moves down one font height per line.
        int drawY = 150;

        if(textLines != null) {
            for(int lineIndex = 0; lineIndex < textLines.length; lineIndex++) {
                TextFont.defaultFont.drawString(
                        Canvas.graphics,
                        textLines[lineIndex],
                        16,
                        drawY,
                        0);

                drawY += TextFont.defaultFont.getHeight();
            }
        }
    }

    public final void onEvent(Object eventData) {
        // Ids 11 to 13 come from the row commands built in setData, 14 from the confirmation
        // dialog and 15 from the right soft key.
        switch(((Command) ((Object[]) eventData)[0]).commandId) {
            case 11:
                GameCore.closeMenu();
                // ask the server to unlock a new slot
                Packet unlockPacket;
                (unlockPacket = new Packet(81)).writeByte(91);
                unlockPacket.writeByte(25);
                Flow.instance.send(unlockPacket);
                
                unlockPacket.close();
                return;
            case 12:
                GameCore.closeMenu();
                // The id is taken from selectedIndex, which the last activated row set.
                Sound.sendMode(itemIds[selectedIndex]);
                return;
            case 13:
                // Changing a rented slot asks first; the yes command raises 14, which sends the
                // same request as renting.
                GameCore.showConfirm(
                        "Đổi kĩ năng khác?",
                        new Command(14, "Có", this),
                        Command.backCommand);
                return;
            case 14:
                GameCore.closeMenu();
                Sound.sendMode(itemIds[selectedIndex]);
                return;
            case 15:
                goBack(this);
        }
    }

    private final BaseScreen slotList;
    private String[] textLines;
    private Image lockIcon;
    /**
     * These three-element defaults let rows read the arrays before setData has run without hitting
     * null.
     */
    private int[] itemIds = new int[3];
    private String[] imagePaths = new String[3];
    private String[] labels = new String[3];
    private String[] subtitles = new String[3];
    private int[] states = new int[3];
    private int mode;
    /**
     * Written by RentSlot.activate through setSelectedIndex; it is 0 until a row is activated.
     */
    private int selectedIndex;
    private int dogCount = 0;

    /**
     * These static accessors let RentSlot read and set this screen's private fields.
     */
    static int[] getStates(RentSlotScreen screen) {
        return screen.states;
    }

    static Image getLockIcon(RentSlotScreen screen) {
        return screen.lockIcon;
    }

    static Image setLockIcon(RentSlotScreen screen, Image icon) {
        return screen.lockIcon = icon;
    }

    static String[] getImagePaths(RentSlotScreen screen) {
        return screen.imagePaths;
    }

    static String[] getSubtitles(RentSlotScreen screen) {
        return screen.subtitles;
    }

    static int setSelectedIndex(RentSlotScreen screen, int index) {
        return screen.selectedIndex = index;
    }

    static String[] setTextLines(RentSlotScreen screen, String[] lines) {
        return screen.textLines = lines;
    }

    static String[] getLabels(RentSlotScreen screen) {
        return screen.labels;
    }
}
