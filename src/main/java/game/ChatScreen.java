/*
 * Shows a scrolling chat log of up to 50 shared entries above an input field, and turns command
 * presses into outgoing chat. Incoming lines arrive through the static addMessage, which guards
 * the vector with the shared lock and flags a new message. The next updateState then selects the
 * newest entry and scrolls to it. Keys move the selection, the choose command opens a
 * ChatMenuDialog to reply to the selected sender, and after any send a five-second wait blocks
 * further sends and clears the input. The lock and vector come from cinitclone and are nulled by
 * clears.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChatScreen extends Panel implements CommandListener {

    /**
     * True from onEnter until the close command.
     */
    public static boolean chatOpen;
    /**
     * Shared ChatEntry list, oldest first, capped at 50 by addMessage.
     */
    private static Vector messages;
    /**
     * Set by addMessage and consumed by updateState, which then selects the newest entry.
     */
    private static boolean hasNewMessage;
    /**
     * Compared against ChatEntry.index, which addMessage keeps equal to each entry's position in
     * messages.
     */
    private int selectedIndex = 0;
    /**
     * updateScroll sets target as a vertical offset that is usually zero or negative;
     * paintBackground draws the list starting from current.
     */
    private ScrollPosition scroller = new ScrollPosition();
    private TextField inputField;
    private int fontHeight = StateText.body.getHeight();
    public static Image replyIcon;
    private Image backgroundTile;
    private Message chooseCommand;
    private Message replyCommand;
    private Message chatCommand;
    private ChatEntry selectedEntry;
    private Image frameImage;
    private static Object lock;
    /**
     * While true, sends are refused and the input is cleared every frame; updateState resets it
     * once 5000 ms have passed.
     */
    private boolean waitingForReply;
    private long waitStartTime;
    /**
     * Destination id for command 5, set by setTarget.
     */
    private int targetId;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public ChatScreen() {
        // Uses centerY on screens taller than 180 pixels and everything below the header
        // otherwise; for example, height 320 with centerY 160 gives a 160-pixel box.
        int boxHeight = DisplayManager.screenHeight > 180 ? DisplayManager.centerY
                : DisplayManager.screenHeight - Layout.headerHeight;
        setBounds(1, DisplayManager.screenHeight - boxHeight - Layout.rowHeight,
                DisplayManager.screenWidth - 2, boxHeight);

        // Sits one row plus padding above the panel's bottom edge, inset four paddings on each
        // side.
        inputField = new TextField(Layout.padding * 4,
                height - (Layout.rowHeight + Layout.padding) - 1,
                width - Layout.padding * 8, Layout.rowHeight);
        add(inputField, false);
        replyIcon = ImageLoader.load("/common.dat", 19);
        frameImage = ImageLoader.load("/common.dat", 8);
        if (backgroundTile == null) {
            // 30x30 tile filled with the colour at the middle of the frame image's third row
            int[] tile = new int[30 * 30];
            int[] row = new int[frameImage.getWidth() * 3];
            int frameWidth = frameImage.getWidth();
            // For a 40-pixel-wide frame this gives 80 + 20 = 100.
            int index = (frameWidth << 1) + (frameWidth >> 1);
            frameImage.getRGB(row, 0, frameImage.getWidth(), 0, 0,
                    frameImage.getWidth(), 3);
            for (int i = 0; i < tile.length; i++) {
                tile[i] = row[index];
            }
            backgroundTile = Image.createRGBImage(tile, 30, 30, true);
        }
        chooseCommand = new Message(1, "Chọn", this);
        replyCommand = new Message(2, "Trả lời", this);
        chatCommand = new Message(3, "Chat", this);
        leftCommand = new Message(0, "Đóng", this);
        // Starts as plain chat and switches to choose when the selection moves or a new message
        // arrives.
        mainCommand = chatCommand;
    }

    /**
     * When 50 entries are held, each entry from position 1 onward moves down one slot with its
     * index renumbered, and the new entry overwrites the last slot. Size therefore stays at 50,
     * and index always equals position.
     */
    public static void addMessage(String sender, String message) {
        synchronized (lock) {
            int index = messages.size();
            // keeps at most 50 entries, dropping the oldest one
            if (index >= 50) {
                for (int i = 0; i < index - 1; i++) {
                    ChatEntry e = (ChatEntry) messages.elementAt(i + 1);
                    e.index = i;
                    messages.setElementAt(e, i);
                }
                messages.setElementAt(new ChatEntry(index - 1, sender, message), index - 1);
            } else {
                messages.addElement(new ChatEntry(index, sender, message));
            }
            hasNewMessage = true;
        }
    }

    /**
     * For key type 0, codes -1 and -2 move the selection back or forward with wraparound and
     * switch to the choose command, while -3 and -4 are swallowed. Any other key focuses the input
     * field. It also drops from choose back to chat, unless the key is -5 or one of -1 to -4, and
     * then goes to the panel's default handling.
     */
    public final boolean handleKey(int type, int key) {
        if (type == 0) {
            switch (key) {
                case -1:
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        // With an empty list this sets -1, and updateScroll then returns early.
                        selectedIndex = messages.size() - 1;
                    }
                    updateScroll();
                    mainCommand = chooseCommand;
                    return true;
                case -2:
                    selectedIndex++;
                    if (selectedIndex >= messages.size()) {
                        selectedIndex = 0;
                    }
                    updateScroll();
                    mainCommand = chooseCommand;
                    return true;
                case -3: case -4:
                    return true;
                default:
                    break;
            }
        }
        if (!inputField.focused) {
            DisplayManager.getInstance().setFocus(inputField);
        }
        if (mainCommand.id == chooseCommand.id
                && key != -5
                && key != -3 && key != -4
                && key != -1 && key != -2) {
            mainCommand = chatCommand;
        }
        return super.handleKey(type, key);
    }

    /**
     * Moves scroller.target so the selected entry is visible. total sums the heights up to and
     * including the selection, so total - entryHeight is the entry's top. If the top would sit
     * above fontHeight, the list shifts to put it at fontHeight. If the bottom would pass height -
     * rowHeight - 10, it scrolls so the bottom lands at height - headerHeight - 10. For example,
     * heights 20 and 30 with index 1 and target 0 give top 20 and bottom 50.
     */
    private void updateScroll() {
        if (selectedIndex < 0 || selectedIndex >= messages.size()) {
            return;
        }
        int total = 0;
        int entryHeight = ((ChatEntry) messages.elementAt(selectedIndex)).height;
        for (int i = 0; i <= selectedIndex; i++) {
            total += ((ChatEntry) messages.elementAt(i)).height;
        }
        if (total - entryHeight + scroller.target < fontHeight) {
            scroller.target = -total + entryHeight + fontHeight;
        } else {
            if (total + scroller.target > height - Layout.rowHeight - 10) {
                scroller.target = -total + (height - Layout.headerHeight - 10);
            }
        }
    }

    public final void paintBackground() {
        int cx = DisplayManager.graphics.getClipX();
        int cy = DisplayManager.graphics.getClipY();
        int cw = DisplayManager.graphics.getClipWidth();
        int ch = DisplayManager.graphics.getClipHeight();
        DisplayManager.graphics.clipRect(1, 1, width - 2, height - 2);
        // Adds one extra tile per axis to cover partial tiles; width 100 gives x from 3 down to 0.
        int x = width / 30 + 1;
        while (--x >= 0) {
            int y = height / 30 + 1;
            while (--y >= 0) {
                DisplayManager.graphics.drawImage(backgroundTile, x * 30, y * 30, 0);
            }
        }
        // Restores the caller's clip before drawing the border, since the outer box lies outside
        // the 1-pixel inset clip.
        DisplayManager.graphics.setClip(cx, cy, cw, ch);
        DisplayManager.graphics.setColor(11315353);
        MathUtil.drawBox(0, 0, width, height, DisplayManager.graphics);
        DisplayManager.graphics.setColor(16777215);
        MathUtil.drawBox(1, 1, width - 2, height - 2, DisplayManager.graphics);
        DisplayManager.graphics.clipRect(
                Layout.padding * 2,
                Layout.padding, DisplayManager.screenWidth - Layout.padding * 4,
                height - Layout.padding * 2);
        int y = scroller.current;
        int count = messages.size();
        for (int i = 0; i < count; i++) {
            ChatEntry e = (ChatEntry) messages.elementAt(i);
            // Only entries whose top falls between fontHeight and height are drawn, but y advances
            // for every entry so positions stay cumulative.
            if (y >= fontHeight && y < height) {
                boolean selected = (selectedIndex == e.index);
                DisplayManager.graphics.translate(Layout.padding, y);
                StateText.title().drawString(DisplayManager.graphics, e.text, 20, Layout.padding, Graphics.TOP | Graphics.LEFT);
                int dx = StateText.title().stringWidth(e.text) + Layout.padding;
                // The first line follows the name at the name's width plus padding; both are
                // shifted 20 pixels right, and later lines start at 20.
                StateFontBank.normal.drawString(DisplayManager.graphics, e.lines[0], dx + 20, Layout.padding, Graphics.TOP | Graphics.LEFT);
                int lineY = StateFontBank.normal.getHeight() + 1;
                for (int j = 1; j < e.lines.length; j++) {
                    StateFontBank.normal.drawString(DisplayManager.graphics, e.lines[j], 20, lineY, Graphics.TOP | Graphics.LEFT);
                    lineY += StateFontBank.normal.getHeight() + 1;
                }
                if (selected) {
                    DisplayManager.graphics.drawImage(replyIcon, Layout.padding * 2, 5, 0);
                }
                // Undoes the translate so the next entry's offset is measured from the panel
                // again.
                DisplayManager.graphics.translate(-Layout.padding, -y); }
            y += e.height;
        }
        DisplayManager.graphics.setClip(cx, cy, cw, ch);
    }

    public final void paint() {
        super.paint();
        if (waitingForReply) {
            // Counts down from 5 in elapsed whole seconds; for example, 2300 ms elapsed gives 5 -
            // 2 = 3.
            int second = (int) (5 - ((System.currentTimeMillis() - waitStartTime) / 1000));
            StateText.caption.drawString(DisplayManager.graphics, "Xin chờ..." + second,
                    DisplayManager.centerX, inputField.top + Layout.padding, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void updateState() {
        super.updateState();
        scroller.update();
        if (hasNewMessage) {
            hasNewMessage = false;
            selectedIndex = messages.size() - 1;
            mainCommand = chooseCommand;
            updateScroll();
        }
        if (waitingForReply) {
            // Keeps wiping typed text during the wait, so nothing builds up before sending is
            // allowed again.
            inputField.setText("");
            if (System.currentTimeMillis() - waitStartTime >= 5000L) {
                waitingForReply = false;
            }
        }
    }

    /**
     * arg is an array whose first element is the pressed Message. Ids are handled as follows: 0
     * closes, 1 chooses, 2 sends a reply, 3 sends chat, 4 is the dialog's send, and 5 sends to
     * targetId.
     */
    public final void handleCommand(Object arg) {
        Message m = (Message) ((Object[]) arg)[0];
        switch (m.id) {
            case 0:
                // Clears the shared list under the lock and wakes every thread waiting on it.
                synchronized (lock) {
                    chatOpen = false;
                    DisplayManager.screens.remove(this);
                    messages.removeAllElements();
                    lock.notifyAll();
                }
                break;
            case 1:
                if (waitingForReply) {
                    return;
                }
                selectedEntry = null;
                int i = messages.size();
                // Searches from the newest entry for the one whose index matches the selection.
                while (--i >= 0) {
                    if (((ChatEntry) messages.elementAt(i)).index == selectedIndex) {
                        selectedEntry = (ChatEntry) messages.elementAt(i);
                        break;
                    }
                }
                // Opens no dialog for one's own lines, comparing only the part of the name before
                // the first '>'.
                if (selectedEntry != null
                        && !stripName(selectedEntry.text).equals(Game.player.name)) {
                    mainCommand = replyCommand;
                    // The dialog's main command is replyCommand, and with no descriptions the
                    // dialog attaches its field to it, which case 2 then reads.
                    ChatMenuDialog cm = new ChatMenuDialog(this, -1, "Gửi: "
                            + stripName(selectedEntry.text),
                            null, new byte[]{0},
                            new Message(4, Message.labels.send, this),
                            mainCommand, null);
                    cm.autoClose = true;
                    cm.captureKeys = true;
                    cm.setVisible(true);
                }
                break;
            case 2:
                if (waitingForReply) {
                    return;
                }
                String myName = Game.player.name;
                if (selectedEntry != null
                        && m.attachment != null) {
                    String text = ((TextField) m.attachment).getText();
                    if (text.length() > 0) {
                        DisplayManager.screens.popDialog();
                        String targetName = stripName(selectedEntry.text);
                        if (!targetName.equals(myName)) {
                            // Sends under a "sender>target" name string; the wait starts whenever
                            // text was non-empty.
                            Messenger.send(Game.player.name + ">"
                                    + targetName, text);
                        }
                        waitingForReply = true;
                        waitStartTime = System.currentTimeMillis();
                    }
                }
                inputField.setText("");
                mainCommand = chooseCommand;
                break;
            case 4:
                // Closes the dialog, then falls through into case 3 and sends the main input
                // field's text.
                DisplayManager.screens.popDialog();
                mainCommand = chatCommand;
            case 3:
                if (waitingForReply) {
                    return;
                }
                if (inputField.getText().length() > 0) {
                    Messenger.send(Game.player.name, inputField.getText());
                    inputField.setText("");
                    waitingForReply = true;
                    waitStartTime = System.currentTimeMillis();
                }
                break;
            case 5:
                if (waitingForReply) {
                    return;
                }
                if (inputField.getText().length() > 0) {
                    // Packet carries the two fixed bytes, then the target id, then the text, in
                    // this order.
                    Packet packet = new Packet(81);
                    packet.writeByte(91);
                    packet.writeByte(21);
                    packet.writeInt(targetId);
                    packet.writeString(inputField.getText());
                    Network.client.send(packet);
                    packet.recycle();
                    inputField.setText("");
                    waitingForReply = true;
                    waitStartTime = System.currentTimeMillis();
                }
                break;
        }
    }

    /**
     * Returns the part before the first '>', or the whole string when there is none or it starts
     * with '>'; for example, "A>B" gives "A".
     */
    private static String stripName(String s) {
        int i = s.indexOf(">");
        if (0 < i) {
            return s.substring(0, i);
        }
        return s;
    }

    /**
     * The close command undoes the registration and the flag.
     */
    public final void onEnter() {
        DisplayManager.screens.add(this);
        DisplayManager.getInstance().setFocus(inputField);
        chatOpen = true;
    }

    /**
     * Replaces the chat command with id 5, so chat goes out as a packet to id instead of through
     * Messenger.send.
     */
    public final void setTarget(int id) {
        chatCommand = new Message(5, "Chat", this);
        mainCommand = chatCommand;
        targetId = id;
    }

    /**
     * Used by ChatMenuDialog to draw its background from this screen's frame image.
     */
    static Image getFrameImage(ChatScreen screen) {
        return screen.frameImage;
    }

    /**
     * Called by the static initializer; clears sets the list and lock to null, so this has to run
     * again before further use.
     */
    public static void cinitclone() {
        chatOpen = false;
        messages = new Vector();
        lock = new Object();
    }

    public static void clears() {
        chatOpen = false;
        messages = null;
        hasNewMessage = false;
        replyIcon = null;
        lock = null;
    }
}
