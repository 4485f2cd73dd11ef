/*
 * Screen showing three slots beside the player's portrait, a counter and a hint panel. setData
 * replaces the slot arrays and rebuilds one SlotItem per slot; in mode 1 each item gets an action
 * Message whose id follows its state. Selecting an item sets selectedIndex and the hint lines that
 * paint draws. handle sends a network request for ids 11, 12 and 14, while 13 first asks for
 * confirmation.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotScreen extends BaseScreen {
    private int count = 0;
    /**
     * Parallel arrays indexed by slot; setData assigns the caller's arrays directly instead of
     * copying them, and its loop reads indexes 0 to 2 of the states array.
     */
    int states[] = new int[3];
    private int itemIds[] = new int[3];
    String iconNames[] = new String[3];
    String hints[] = new String[3];
    String labels[] = new String[3];
    String lines[];
    private ScrollList itemList = new ScrollList();
    private int mode;
    int selectedIndex;
    Image lockIcon;

    public SlotScreen(int mode) {
        super(true);
        fullScreen = true;
        titleFont = Resources.getTitleFont();
        backAction = Game.closeAction;
        this.mode = mode;
        container.addChild(itemList);
        // The list sits inside the right-hand panel that paint draws at x 74, y 42, 100 pixels
        // high.
        itemList.setBounds(74, 42, DisplayManager.width - 64 - 20, 100);
        itemList.setViewSize(100, 100);
        itemList.scrollable = true;
        itemList.setColumns(1);
    }

    public final void setData(int states[], int ids[], String iconNames[], String hints[], String labels[]) {
        this.states = states;
        itemIds = ids;
        this.iconNames = iconNames;
        this.hints = hints;
        this.labels = labels;
        itemList.clear();
        for (int i = 0; i < 3; i++) {
            SlotItem item = new SlotItem(this, i);
            item.setSize(DisplayManager.width - 85 - 17, 20);
            // Items are 32 pixels apart because i << 5 gives y offsets of 5, 37 and 69.
            item.setPosition(10, 5 + (i << 5));
            itemList.addItem(item);
            if (mode == 1) {
                String label = "";
                int msgId = 0;
                // slot state: -1 locked, 0 empty, 1 filled
                switch (states[i]) {
                    case -1:
                        msgId = 11;
                        label = "Mở";
                        break;
                    case 0:
                        msgId = 12;
                        label = "Thuê";
                        break;
                    case 1:
                        msgId = 13;
                        label = "Đổi";
                        break;
                }
                item.action = new Message(msgId, label, this);
            }
        }
        focus(itemList.getItem(0));
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void paint() {
        DisplayManager.graphics.setColor(0);
        DisplayManager.graphics.fillRect(0, 0, DisplayManager.width, DisplayManager.height);
        IconSheet.loader.update();
        Resources.getFont().drawString(DisplayManager.graphics, IconSheet.caption, 17, 22, 0);
        // Draws one 14-pixel-wide cell of the icon strip; the source x is Hud.frame * 14, so frame
        // 2 reads from x 28.
        DisplayManager.graphics.drawRegion(Resources.iconStrip, Hud.frame * 14, 0, 14, 14, 0, 2, 20, 0);
        Resources.getFont().drawString(DisplayManager.graphics, "(chien)" + String.valueOf(count), DisplayManager.centerX, 22, 0);
        Layout.drawPanel(10, 42, 64, 100);
        Layout.drawPanel(74, 42, DisplayManager.width - 20 - 64, 100);
        Actor actor = BattleView.player;
        // The generic sprite, picked by the actor's side, is drawn when the actor has no image or
        // when its portrait is not in the cache.
        if (actor.noImage) {
            HudRenderer.drawSprites(null, (byte) (actor.side != 0 ? 0 : 1), 45, 132, 1, false, 0, 0);
        } else {
            Image image = IconSheet.cache.getPortrait(actor.imageName);
            if (image == null) {
                HudRenderer.drawSprites(null, (byte) (actor.side != 0 ? 0 : 1), 45, 132, 1, false, 0, 0);
            } else {
                DisplayManager.graphics.drawImage(HudRenderer.frameImage, 20, 20, Graphics.TOP | Graphics.HCENTER);
                HudRenderer.drawImageFrame(image, 45, 132, 1, false);
            }
        }
        // The bottom panel takes the height left below y 142 after a 5-pixel margin and the button
        // row; hint lines start at y 150 inside it.
        Layout.drawPanel(10, 142, DisplayManager.width - 20, DisplayManager.height - 142 - 5 - Layout.buttonSize);
        int y = 150;
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                FontRenderer.defaultFont.drawString(DisplayManager.graphics, lines[i], 16, y, 0);
                y += FontRenderer.defaultFont.getLineHeight();
            }
        }
    }

    public final void handle(Object obj) {
        Message message = (Message) ((Object[]) obj)[0];
        switch (message.id) {
            case 11:
                Game.closeDialog();
                Packet packet = new Packet(81);
                packet.writeByte(91);
                packet.writeByte(25);
                Network.instance.send(packet);
                packet.close();
                break;
            case 12:
                Game.closeDialog();
                // Sends the id of the slot at selectedIndex, so the selected item must be the one
                // whose action fired.
                PacketSender.sendMode(itemIds[selectedIndex]);
                break;
            case 13:
                // Changing a filled slot is confirmed first; the yes answer comes back here as id
                // 14, which sends the same request as id 12.
                Game.showConfirm(
                        "Đổi kĩ năng khác?",
                        new Message(14, "Có", this),
                        Game.cancelAction);
                break;
            case 14:
                Game.closeDialog();
                PacketSender.sendMode(itemIds[selectedIndex]);
                break;
            default:
                break;
        }
    }
}
