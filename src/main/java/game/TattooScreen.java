/*
 * Full-screen tattoo browser with a grid of IconItems below a description panel, where the
 * commands change with the selected tattoo. Item clicks reach handleCommand with a null Message
 * and the clicked component. The screen wraps that item's description, centres it vertically in
 * the 80-pixel panel and picks commands from its id. Upgrade opens a TattooDetail whose later
 * details come through updateDetail. Delete asks for confirmation before sending a packet, and
 * tattoo sends one directly.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TattooScreen extends BaseScreen {

    private IconItem selectedTattoo;
    private IconItem[] tattoos;
    private TattooDetail detailScreen;
    private final IconGrid list;
    private String[] descriptionLines;
    private final Message upgradeCommand;
    private final Message deleteCommand;
    private final Message tattooCommand;
    private int textY;

    public TattooScreen(StateMap mapInfo) {
        super(true);

        fullScreen = true;
        font = StateText.title();

        // Places the grid inside the lower panel drawn in paint, 5 pixels in from each side and 10
        // below its top.
        list = new IconGrid(
                15,
                110,
                DisplayManager.screenWidth - 30,
                DisplayManager.screenHeight - 110 - 10 - Layout.rowHeight,
                40);
        content.add(list);

        style = Game.screenStyle;

        upgradeCommand = new Message(1, "Nâng cấp", this);
        deleteCommand = new Message(2, "Xóa", this);
        tattooCommand = new Message(3, "Xăm", this);
    }

    public final void paint() {
        DisplayManager.graphics.setColor(0x000000);

        DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);

        Layout.drawPanel(10, 20, DisplayManager.screenWidth - 20, 80);
        // textY, set in handleCommand, centres the text block inside the 80-pixel upper panel.
        int y = 20 + textY;
        int x = DisplayManager.screenWidth >> 1;
        if (descriptionLines != null) {
            for (int i = 0; i < descriptionLines.length; i++) {
                StateFontBank.highlight.drawString(DisplayManager.graphics,
                        descriptionLines[i], x, y, Graphics.TOP | Graphics.HCENTER);
                y += StateFontBank.highlight.getHeight() + 2;
            }
        }
        Layout.drawPanel(10, 100, DisplayManager.screenWidth - 20, DisplayManager.screenHeight - 100 - 5 - Layout.rowHeight);
    }

    public final void setTattoos(IconItem[] items) {
        tattoos = items;
        for (int i = 0; i < tattoos.length; i++) {
            // Makes this screen each item's listener, so clicks reach handleCommand with a null
            // Message.
            tattoos[i].listener = this;
        }
        list.setItems(tattoos);
        list.select(0);
    }

    public final void handleCommand(Object arg) {
        Message m = (Message) ((Object[]) arg)[0];
        if (null == m) {
            StateComponent clicked = (StateComponent) ((Object[]) arg)[1];
            descriptionLines = null;
            // Only a click on an item in tattoos updates selectedTattoo; other clicks clear the
            // description and keep the previous selection.
            for (int i = 0; i < tattoos.length; i++) {
                if (clicked == tattoos[i]) {
                    IconItem item = (IconItem) clicked;
                    if (item.description != null) {
                        descriptionLines = StateFontBank.highlight.splitLines(item.description, DisplayManager.screenWidth - 30);
                    }
                    selectedTattoo = item;
                    if (descriptionLines != null) {
                        // Takes 80 minus the line heights and the 2-pixel gaps, then halves it;
                        // for example, 3 lines of 12 pixels give (80 - 40) >> 1 = 20.
                        textY = (80 - ((descriptionLines.length * StateFontBank.highlight.getHeight())
                                + (descriptionLines.length - 1) * 2)) >> 1;
                    }
                }
            }
            if (null != selectedTattoo) {
                // Id -1 gets no commands, id 0 gets the tattoo command, and any other id gets
                // upgrade and delete.
                switch (selectedTattoo.id) {
                    case -1:
                        okCommand = null;
                        optionCommand = null;
                        break;
                    case 0:
                        okCommand = tattooCommand;
                        optionCommand = null;
                        break;
                    default:
                        okCommand = upgradeCommand;
                        optionCommand = deleteCommand;
                        break;
                }
            }
        } else {
            switch (m.id) {
                case 1:
                    // Creates a new detail screen on each upgrade press; updateDetail fills it in
                    // later.
                    detailScreen = new TattooDetail();
                    detailScreen.setTattoo(
                            0, selectedTattoo.id, selectedTattoo.count,
                            selectedTattoo.description, selectedTattoo.data);
                    detailScreen.setVisible(true);
                    return;
                case 2:
                    // The confirm button carries id 4, which case 4 below handles.
                    Game.confirm("Bạn có chắc muốn xóa hình xăm này chứ? (Cần mực tẩy))",
                            new Message(4, "Xóa", this), Game.cancelCommand);
                    return;
                case 4: {
                    // Sends the fixed bytes and the selected id, returns to the previous screen
                    // and closes the dialog.
                    Packet packet = new Packet(81);
                    packet.writeByte(90);
                    packet.writeByte(3);
                    packet.writeInt(selectedTattoo.id);
                    Network.client.send(packet);
                    packet.recycle();
                    DisplayManager.getInstance();
                    BaseScreen.switchTo(BaseScreen.lastScreen);
                    Game.closeDialog();
                    break;
                }
                case 3:
                    Game.closeDialog();
                    Packet packet = new Packet(81);
                    packet.writeByte(90);
                    packet.writeByte(2);
                    Network.client.send(packet);
                    packet.recycle();
                    return;
            }
            // Only id 4 and unhandled ids reach the base handler, because cases 1, 2 and 3 return
            // first.
            super.handleCommand(arg);
        }
    }

    /**
     * Does nothing until an upgrade has created a detail screen, and keeps that screen's current
     * mode.
     */
    public final void updateDetail(int i, String type, String desc) {
        if (null != detailScreen) {
            detailScreen.setDetail(detailScreen.mode, i, type, desc, (byte) 0);
            detailScreen.setVisible(true);
        }
    }
}
