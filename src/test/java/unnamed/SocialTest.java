/*
 * Tests the social features between two players on one map: sam, driven in the emulator through
 * keys and commands, and tom, a TestClient logged in on the game port that sends packets to sam
 * and captures the packets addressed to it. Each test calls enter to put sam on the map and clear
 * tom's captured packets, so tomGets only finds what the test itself caused. Map speech, the chat
 * window, notices, guild invitations, the inbox, mail, zones and a server link box are each
 * checked from both sides: what tom receives and what sam's screens show.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 15-22 with two players on the stand-in: sam in the emulator and tom, a raw test client on the
 * same map.
 */
public class SocialTest {
    /**
     * Shared by every test in the class; it logs in once, after sam's account exists, and is
     * closed in stopTom.
     */
    static TestClient tom;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        Emulator.createAccount("sam", "pw");
        tom = TestClient.login(Emulator.server.gamePort(), "tom");
    }

    @AfterClass
    public static void stopTom() throws Exception {
        tom.close();
    }

    static void enter() throws Exception {
        WorldTest.enter("sam");
        // Clearing after sam enters drops the arrival packets, so later reads see only what the
        // test caused.
        tom.clear();
    }

    /** The first packet of that type that tom gets, its body to read. */
    static DataInputStream tomGets(int type) throws Exception {
        return tom.next(type).getInputStream();
    }

    /**
     * Returns the focused child of the current screen's active container, read under the Canvas
     * lock so the screen cannot change partway through.
     */
    static ScreenBase focused() {
        synchronized (Canvas.instance) {
            return Canvas.getCurrentScreen().getActiveContainer().getActiveChild(true);
        }
    }

    @Test
    public void aLineSaidOnTheMapShowsInTheOthersBubble() throws Exception {
        enter();
        GameScreen stage = Game.game;
        // Command 201 opens the stage's text field for a line said on the map.
        Emulator.command(stage, 201);
        synchronized (Canvas.instance) {
            stage.textField.setText("xin chào ");
        }
        Emulator.key(-7);
        Emulator.key(-5);
        Emulator.waitFor("the emoticons", () -> MenuScreen.currentDialog instanceof PaletteScreen);
        // The palette keys add ":P" after the typed text and keep its trailing space, which gives
        // the value asserted below.
        Emulator.key(-4);
        Emulator.key(-7);
        Emulator.waitFor("the palette to close", () -> MenuScreen.dialogs.isEmpty());
        assertEquals("xin chào :P", stage.textField.getText());
        // Sending gives tom a type 9 packet with sam's actor id and the line, puts the line in
        // sam's own bubble and hides the field.
        Emulator.key(-6);
        DataInputStream said = tomGets(9);
        assertEquals(Game.player.actorId, said.readInt());
        assertEquals("xin chào :P", said.readUTF());
        assertEquals("xin chào :P", WorldTest.text(Game.player.speechBubble));
        assertFalse(stage.textField.visible);

        // tom's type 9 packet carries only the text; sam's client shows it in the bubble of the
        // sprite found by tom.id.
        Packet p = new Packet(9);
        p.writeUTF("chào sam");
        tom.send(p);
        Emulator.waitFor("tom's bubble", () -> Game.findSprite(tom.id).speechBubble != null);
        assertEquals("chào sam", WorldTest.text(Game.findSprite(tom.id).speechBubble));
    }

    @Test
    public void chatLinesReachTheOthersChatWindow() throws Exception {
        enter();
        // Key -7 on the map opens the chat window with its input field focused, so that field's
        // parent is the ChatScreen.
        Emulator.key(-7);
        assertTrue(ChatScreen.isActive);
        ChatScreen chat = (ChatScreen) focused().parent;
        String first = "chào cả nhà, hôm nay trời đẹp quá";
        synchronized (Canvas.instance) {
            ((InputField) focused()).setText(first);
        }
        Emulator.key(-5);
        // tom gets a type 50 packet holding the sender's nick and then the line.
        DataInputStream line = tomGets(50);
        assertEquals("sam", line.readUTF());
        assertEquals(first, line.readUTF());
        // the first line, two rows high, is brought down to where the window draws its rows
        Point scroller = (Point) WorldTest.field(chat, ChatScreen.class, "scroller");
        int topY = ((Integer) WorldTest.field(chat, ChatScreen.class, "topY")).intValue();
        Emulator.waitFor("the first line in view", () -> scroller.y >= topY);
        // scroller, topY and messages are read by reflection; messages is static, so the target is
        // null.
        Vector messages = (Vector) WorldTest.field(null, ChatScreen.class, "messages");
        assertEquals(1, messages.size());

        // a second line, typed as the user does once the 5 s wait after sending is over: the
        // letter's release lands on the phone's editor, not on the canvas
        Thread.sleep(5000);
        Canvas.instance.keyPressed('a');
        Emulator.waitFor("the phone's editor", () -> Display.getDisplay(Canvas.instance.midlet).getCurrent() instanceof TextBox);
        TextBox editor = (TextBox) Display.getDisplay(Canvas.instance.midlet).getCurrent();
        // The test edits the phone's TextBox itself and fires its OK command through a
        // TextBoxListener, which hands the text back to the focused chat field.
        editor.setString("a1");
        new TextBoxListener((InputField) focused(), editor).commandAction(new Command(Strings.get(6), Command.OK, 1), editor);
        Emulator.key(-5);
        line = tomGets(50);
        assertEquals("sam", line.readUTF());
        assertEquals("a1", line.readUTF());

        // A type 81 packet from tom, with the byte 66, the sender "tom>sam" and the text, becomes
        // sam's third chat message.
        Packet p = new Packet(81);
        p.writeByte(66);
        p.writeUTF("tom>sam");
        p.writeUTF("riêng cho sam");
        tom.send(p);
        Emulator.waitFor("tom's line", () -> messages.size() == 3);
        ChatMessage last = (ChatMessage) messages.lastElement();
        assertEquals("tom>sam", last.sender);
        // Only the end of the stored text is checked, since it may hold more before the line.
        assertTrue(WorldTest.text(last).endsWith("riêng cho sam"));

        enter();
        // After entering again, fire opens the interaction menu and key -7 leads to the chat
        // window; lines sent from there carry the sender "sam>tom", as asserted below.
        Emulator.key(-5);
        Emulator.waitFor("the interaction menu", () -> MenuScreen.currentDialog instanceof PopupPanel);
        Emulator.key(-7);
        Emulator.waitFor("the chat window", () -> ChatScreen.isActive && MenuScreen.dialogs.isEmpty());
        synchronized (Canvas.instance) {
            ((InputField) focused()).setText("chỉ tom đọc");
        }
        Emulator.key(-5);
        line = tomGets(50);
        assertEquals("sam>tom", line.readUTF());
        assertEquals("chỉ tom đọc", line.readUTF());
    }

    @Test
    public void aNoticeOver500CharactersIsRefusedAndOthersGetTheRest() throws Exception {
        enter();
        StringBuffer text = new StringBuffer();
        // Appending the 10-character phrase until the length reaches 501 takes 51 rounds and gives
        // 510 characters, enough for the 501- and 500-character slices.
        while (text.length() < 501) {
            text.append("thông báo ");
        }
        // Command 302 opens the notice InputDialog; its field is kept for the TextBoxListener
        // below.
        Emulator.command(new OpenNoticeCallback(null), 302);
        InputField field = ((InputDialog) MenuScreen.currentDialog).contentBox;
        // Key '1' (code 49) brings up the phone's TextBox, where the 501-character text is set and
        // confirmed.
        Emulator.key('1');
        Emulator.waitFor("the phone's editor", () -> Display.getDisplay(Canvas.instance.midlet).getCurrent() instanceof TextBox);
        TextBox editor = (TextBox) Display.getDisplay(Canvas.instance.midlet).getCurrent();
        editor.setString(text.substring(0, 501));
        new TextBoxListener(field, editor).commandAction(new Command(Strings.get(6), Command.OK, 1), editor);
        // At 501 characters the notice is refused with a ChoiceMenu, and tom receives no type 35
        // packet.
        Emulator.key(-6);
        Emulator.waitFor("the refusal", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
        assertTrue(WorldTest.text(MenuScreen.currentDialog).startsWith("Thông báo quá dài"));
        Emulator.key(-5);
        Emulator.waitFor("the refusal to close", () -> MenuScreen.dialogs.isEmpty());
        assertFalse(tom.has(35));
        Emulator.command(new OpenNoticeCallback(null), 302);
        synchronized (Canvas.instance) {
            ((InputDialog) MenuScreen.currentDialog).contentBox.setText(text.substring(0, 500));
        }
        // Exactly 500 characters are accepted: tom gets one type 35 packet with the title, a
        // boolean and the full text, and no second one.
        Emulator.key(-6);
        DataInputStream notice = tomGets(35);
        assertEquals("Thông báo của sam", notice.readUTF());
        notice.readBoolean();
        assertEquals(text.substring(0, 500), notice.readUTF());
        assertFalse(tom.has(35));
    }

    @Test
    public void anInvitationIsSentAndAnsweredYesAndNo() throws Exception {
        enter();
        // Fire opens the interaction menu, and key -2 then -7 sends the invitation, which reaches
        // tom as a type 45 packet starting with byte 6, an int and sam's nick.
        Emulator.key(-5);
        Emulator.waitFor("the interaction menu", () -> MenuScreen.currentDialog instanceof PopupPanel);
        Emulator.key(-2);
        Emulator.key(-7);
        DataInputStream sent = tomGets(45);
        assertEquals(6, sent.readByte());
        sent.readInt();
        assertEquals("sam", sent.readUTF());
        // Fire closes the note that the invitation was sent and goes back to the menu, which key
        // -6 then closes.
        Emulator.key(-5);
        Emulator.waitFor("the sent note to close", () -> MenuScreen.currentDialog instanceof PopupPanel);
        Emulator.key(-6);
        Emulator.waitFor("the menu to close", () -> MenuScreen.dialogs.isEmpty());

        // tom invites sam with command packet (91, 18) carrying sam's actor id, and sam's client
        // opens a dialog with both soft commands.
        Packet invite = TestClient.command(91, 18);
        invite.writeInt(Game.player.actorId);
        tom.send(invite);
        Emulator.waitFor("tom's invitation", () -> MenuScreen.currentDialog != null
                && MenuScreen.currentDialog.leftCommand != null && MenuScreen.currentDialog.rightCommand != null);
        // Key -6 accepts: tom gets a type 73 answer naming sam, and sam sees the welcome message
        // box.
        Emulator.key(-6);
        DataInputStream answer = tomGets(73);
        answer.readByte();
        assertEquals("sam", answer.readUTF());
        assertEquals("đã vào bang tom.", answer.readUTF());
        Emulator.waitFor("the welcome", () -> MenuScreen.messageBox != null && MenuScreen.messageBox.text.equals("Bạn đã vào bang tom."));
        Emulator.waitFor("the invitation to close", () -> MenuScreen.dialogs.isEmpty());

        invite = TestClient.command(91, 18);
        invite.writeInt(Game.player.actorId);
        tom.send(invite);
        Emulator.waitFor("the invitation again", () -> MenuScreen.currentDialog != null && MenuScreen.currentDialog.rightCommand != null);
        // Key -7 declines the second invitation, and tom's type 73 answer carries the refusal
        // text.
        Emulator.key(-7);
        answer = tomGets(73);
        answer.readByte();
        answer.readUTF();
        assertEquals("từ chối lời mời vào bang.", answer.readUTF());
        Emulator.waitFor("the invitation to close", () -> MenuScreen.dialogs.isEmpty());
    }

    @Test
    public void theInboxListsTheServersMessages() throws Exception {
        enter();
        // At login the server fills each of the three inbox lists with one message.
        assertEquals(1, Dialog.primaryItems.size());
        assertEquals(1, Dialog.adminItems.size());
        assertEquals(1, Dialog.secondaryItems.size());
        assertTrue(((TabEntry) Dialog.primaryItems.elementAt(0)).description.startsWith("Chào mừng sam"));
        // Command 202 opens the inbox, a Dialog screen; the keys below open the first tab's
        // message and then the admin message.
        Emulator.command(Game.game, 202);
        Emulator.waitFor("the inbox", () -> Canvas.getCurrentScreen() instanceof Dialog);
        Dialog inbox = (Dialog) Canvas.getCurrentScreen();
        Emulator.key(-2);
        Emulator.key(-5);
        Emulator.waitFor("the message", () -> MenuScreen.currentDialog instanceof InputDialog);
        Emulator.key(-7);
        Emulator.waitFor("the message to close", () -> MenuScreen.dialogs.isEmpty());
        Emulator.key(-4);
        Emulator.key(-2);
        Emulator.key(-5);
        Emulator.waitFor("the admin's message", () -> MenuScreen.currentDialog instanceof InputDialog);
        assertTrue(WorldTest.text(MenuScreen.currentDialog).startsWith("Máy chủ này"));
        Emulator.key(-7);
        Emulator.waitFor("the message to close", () -> MenuScreen.dialogs.isEmpty());
        // This sequence deletes the first tab's message, which empties primaryItems; key -4 moves
        // to tab 1, whose message the next keys delete while secondaryItems keeps its entry.
        Emulator.key(-3);
        Emulator.key(-6);
        Emulator.key(-5);
        assertEquals(0, Dialog.primaryItems.size());
        Emulator.key(-4);
        assertEquals(1, inbox.tabs.getSelectedIndex());
        Emulator.key(-6);
        Emulator.key(-2);
        Emulator.key(-5);
        assertEquals(0, Dialog.adminItems.size());
        assertEquals(1, Dialog.secondaryItems.size());
        Emulator.waitFor("the menu to close", () -> MenuScreen.dialogs.isEmpty() && inbox.popupMenu == null);
        // The tab is set directly once the popup menu is gone; key -7 then leaves the inbox for
        // the map.
        synchronized (Canvas.instance) {
            inbox.tabs.setSelectedIndex(2);
        }
        assertEquals(2, inbox.tabs.getSelectedIndex());
        Emulator.key(-7);
        Emulator.waitFor("the map", () -> Canvas.getCurrentScreen() instanceof MapStage);
    }

    @Test
    public void mailIsListedNewestFirstReadAndDeleted() throws Exception {
        enter();
        // tom sends two mails to sam, type 121 with subtype 15, and the test waits for two type 45
        // packets to tom before it opens the mailbox.
        for (int i = 1; i <= 2; i++) {
            Packet mail = new Packet(121);
            mail.writeByte(15);
            mail.writeUTF("sam");
            mail.writeUTF("thư số " + i);
            tom.send(mail);
        }
        tomGets(45);
        tomGets(45);
        // Command 301 opens the mailbox; its static groups array is read by reflection, and group
        // 0 lists the newest mail first, with tom as subtitle.
        Emulator.command(Game.game, 301);
        Emulator.waitFor("the mailbox", () -> Canvas.getCurrentScreen() instanceof ContactsScreen);
        ContactsScreen box = (ContactsScreen) Canvas.getCurrentScreen();
        Vector friends = ((Vector[]) WorldTest.field(null, ContactsScreen.class, "groups"))[0];
        assertEquals(2, friends.size());
        assertEquals("thư số 2", ((ContactEntry) friends.elementAt(0)).body);
        assertEquals("tom", ((ContactEntry) friends.elementAt(0)).subtitle);
        Emulator.key(-2);
        // Fire marks the first entry read; command 11 then deletes it, which leaves mail 1.
        Emulator.key(-5);
        assertTrue(((ContactEntry) friends.elementAt(0)).read);
        Emulator.key(-5);
        Emulator.command(box, 11);
        assertEquals(1, friends.size());
        assertEquals("thư số 1", ((ContactEntry) friends.elementAt(0)).body);

        // Reopening builds the list again, and the deletion is still there.
        Emulator.command(Game.game, 301);
        Emulator.waitFor("the mailbox again", () -> Canvas.getCurrentScreen() instanceof ContactsScreen);
        friends = ((Vector[]) WorldTest.field(null, ContactsScreen.class, "groups"))[0];
        assertEquals(1, friends.size());
        assertEquals("thư số 1", ((ContactEntry) friends.elementAt(0)).body);

        // Command 12 starts a new mail: the first prompt takes the recipient and the second the
        // body, each confirmed with key -6.
        Emulator.command(box, 12);
        synchronized (Canvas.instance) {
            ((InputDialog) MenuScreen.currentDialog).contentBox.setText("tom");
        }
        Emulator.key(-6);
        synchronized (Canvas.instance) {
            ((InputDialog) MenuScreen.currentDialog).contentBox.setText("trả lời tom");
        }
        Emulator.key(-6);
        tomGets(45);
        tom.clear();
        // tom asks for its mail list with subtype 13; the reply is read field by field and has to
        // end with sender "sam" and the reply's body.
        Packet list = new Packet(121);
        list.writeByte(13);
        tom.send(list);
        DataInputStream in = tomGets(121);
        assertEquals(13, in.readInt());
        assertEquals(2, in.readInt());
        in.readInt();
        assertEquals(1, in.readByte());
        in.readUTF();
        assertEquals("sam", in.readUTF());
        assertEquals("trả lời tom", in.readUTF());
        Emulator.waitFor("the composer to close", () -> MenuScreen.dialogs.isEmpty());
        Emulator.key(-7);
        Emulator.waitFor("the map", () -> Canvas.getCurrentScreen() instanceof MapStage);
    }

    @Test
    public void theZonesComeAtLoginAndTheBoardPickerMovesThere() throws Exception {
        enter();
        // At login sam receives the maps as zones, two entries in GameCore.players, and the wait
        // checks a field of each.
        Emulator.waitFor("the maps as zones, sam and tom on the first", () -> GameCore.players.size() == 2
                && ((NumericValue) GameCore.players.elementAt(0)).value >= 2 && ((NumericValue) GameCore.players.elementAt(1)).index == 2);
        // Command 305 opens the zone picker, a BoardListScreen, and key -7 closes it.
        Emulator.command(Game.game, 305);
        Emulator.waitFor("the zone picker", () -> Canvas.getCurrentScreen() instanceof BoardListScreen);
        Emulator.key(-7);
        Emulator.waitFor("the map", () -> Canvas.getCurrentScreen() instanceof MapStage);
        Emulator.command(new ShowMessageAction(GameCore.current), 0);
        Emulator.waitFor("the purchase list", () -> Canvas.getCurrentScreen() instanceof GameMidlet);
        // Opening the purchase list must leave the zone list unchanged.
        assertEquals(2, GameCore.players.size());
        Emulator.command(Game.game, 305);
        Emulator.waitFor("the zone picker", () -> Canvas.getCurrentScreen() instanceof BoardListScreen);
        // Key -4 then fire picks the second map; the move finishes with levelId 2, the map showing
        // and the wait box closed.
        Emulator.key(-4);
        Emulator.key(-5);
        Emulator.waitFor("the second map", () -> GameCore.gameInfo.levelId == 2 && Canvas.getCurrentScreen() instanceof MapStage);
        Emulator.waitFor("the wait box to close", () -> MenuScreen.dialogs.isEmpty());
    }

    @Test
    public void theServersLinkBoxClosesWhenItsLinkOpens() throws Exception {
        enter();
        synchronized (Canvas.instance) {
            // talkTo and two choose calls, made under the Canvas lock, step through the server's
            // dialogue with entity -3 to the box whose command id is 2.
            Flow.talkTo(-3);
            Flow.choose(-3, 101);
            Flow.choose(-3, 117);
        }
        Emulator.waitFor("the link's box", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && MenuScreen.currentDialog.command != null && MenuScreen.currentDialog.command.commandId == 2);
        // Fire opens the link, and the box has to close along with it.
        Emulator.key(-5);
        Emulator.waitFor("the box to close", () -> MenuScreen.dialogs.isEmpty());
    }
}
