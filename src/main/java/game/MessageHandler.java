/*
 * Dispatches each incoming server packet by its type code to update the game session, inboxes,
 * battle-map sprites, menus, dialogs and stored credentials. One shared instance from getInstance
 * holds the battle view, a map-id translation table, a reusable list panel and the
 * fallbackHandler, which gets every type code the switch does not list. Each case reads its fields
 * from the packet's input stream in a fixed order, so the order of reads must match the sender's
 * layout byte for byte. Packets 21 and 96 leave the switch with break and go on into a trailing
 * image-resource reader. Exceptions while parsing are caught and printed, not thrown to the
 * caller. resetBattle drops the battle view and fallback, and the next login packet (type 3)
 * builds them again.
 */
package game;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Meant to be used through getInstance. clears() discards the shared instance, so the next
 * getInstance call builds a fresh one with empty battle view, mapping table and session state.
 */
public final class MessageHandler implements MessageListener {
    /**
     * Created lazily by getInstance and set back to null by clears().
     */
    protected static MessageHandler instance;
    /**
     * Holds credentials written by packet 48 and dialog subtype 2. It is reset when packet -36
     * reports a result other than 1, and by clearSession.
     */
    private SessionState sessionState = new SessionState();

    static {
        // Runs once, when the class is loaded, before any instance exists.
        Static.regClass(15);
        cinitclone();
    }

    /**
     * Returns the same object on every call until clears() nulls the field. After that, a new
     * handler with fresh state is created.
     */
    public static MessageHandler getInstance() {
        if (instance == null) instance = new MessageHandler();
        return instance;
    }

    /**
     * Stops the network and empties its queue. Clearing LoginForm.pending stops packet 64 from
     * submitting the login form automatically.
     */
    public void reset() {
        Network.stop();
        Network.clearQueue();
        LoginForm.pending = false;
    }

    /**
     * Resets this handler's own SessionState instance, the same object that packets 48 and 45/2
     * fill.
     */
    public void clearSession() {
        sessionState.reset();
    }

    /**
     * Calls the static SessionState.clear, which acts at class level and not on the sessionState
     * field that clearSession resets.
     */
    public void saveState() {
        SessionState.clear();
    }

    /**
     * Null until the first login packet (type 3) builds it, and null again after resetBattle. Most
     * battle cases check it first and read none of their fields when it is null.
     */
    public BattleView battleView;
    /**
     * Maps a server map id (Integer) to the level id that is actually loaded. Packet 42/13
     * replaces all entries, and handleBattleStart reads it. An id with no entry is used unchanged.
     */
    private Hashtable idMapping = new Hashtable();
    /**
     * Created on the first 121/13 packet, then cleared and refilled by each later one.
     */
    private ListPanel listPanel;

    /**
     * Each case reads exactly its own fields and then returns. Only cases that break (21 and 96)
     * go on to the image-resource section after the switch. Any exception, including a read past
     * the end of the stream, ends up in the outer catch, so a half-read packet leaves whatever
     * state it had already changed.
     */
    public void handlePacket(Packet reader) {
        try {
            int type = reader.type;
            switch (type) {
                case -36: {
                    // A result of 1 completes the pending network request with null and clears it,
                    // if there is one. Any other value resets the session state.
                    byte result = reader.getInput().readByte();
                    if (result == 1) {
                        if (Network.pendingRequest != null) {
                            Network.pendingRequest.finish(null);
                            Network.pendingRequest = null;
                        }
                        return;
                    }
                    sessionState.reset();
                    return;
                }

                case 3: {
                    // Replaces any earlier session object. The playerName read from the packet is
                    // overwritten a few lines later by the nick typed in the login form.
                    Game.session = new GameInfo();
                    Game.session.roomId = reader.getInput().readInt();
                    Game.session.playerName = reader.getInput().readUTF();
                    // The account string is stored on Network, not on the session.
                    Network.account = reader.getInput().readUTF();

                    String nick = LoginForm.nick;
                    Game.session.playerName = nick;
                    MathUtil.encode(nick, 7);

                    // Either stores or deletes the typed nick and password, depending on
                    // Game.saveCredentials. Storage errors are swallowed, so a failing store does
                    // not stop the login from finishing.
                    try {
                        if (Game.saveCredentials) {
                            Strings.save("nick", LoginForm.nick);
                            Strings.save("pass", LoginForm.password);
                        } else {
                            Strings.remove("nick");
                            Strings.remove("pass");
                        }
                    } catch (Exception ignored) {}

                    // All three inbox lists are emptied at login, so only entries delivered by
                    // packet 20 in this session appear.
                    Inbox.primary.removeAllElements();
                    Inbox.secondary.removeAllElements();
                    Inbox.others.removeAllElements();
                    WorldScreen.flag = false;
                    // The view and its icons are built only once. Later logins reuse them until
                    // resetBattle nulls battleView. Images 1 and 2 of the pack become the
                    // two-element icons array, and image 0 becomes the single icon.
                    if (battleView == null) {
                        battleView = new BattleView();
                        ImagePack.load("/buttonicon.dat");
                        battleView.icons = new Image[2];
                        battleView.icons[0] = ImagePack.getImage(1);
                        battleView.icons[1] = ImagePack.getImage(2);
                        battleView.icon = ImagePack.getImage(0);
                    }
                    // Each login makes a new WorldController. It serves both as fallback for
                    // unknown packet types and as the game's controller, so both paths reach the
                    // same object.
                    getInstance().fallbackHandler = new WorldController();
                    DisplayManager.game.controller = (Controller) getInstance().fallbackHandler;
                    return;
                }

                case 4:
                    Game.showNotice(reader.getInput().readUTF(), true);
                    return;

                case 7: {
                    Vector entries = new Vector();
                    // Reads fixed 13-byte records until the stream is empty: int id, int value,
                    // one boolean that is read and dropped, and int amount. For example, 26
                    // remaining bytes give two entries. A trailing partial record makes readInt
                    // throw, and setEntries is then never called.
                    while (reader.getInput().available() > 0) {
                        StatEntry entry = new StatEntry();
                        entry.id = reader.getInput().readInt();
                        entry.value = reader.getInput().readInt();
                        reader.getInput().readBoolean();
                        entry.amount = reader.getInput().readInt();
                        MathUtil.process((long) entry.amount);
                        entries.addElement(entry);
                    }
                    Game.setEntries(entries);
                    return;
                }

                case 9:
                    // When there is no battle view, the unit id and text are left unread. That is
                    // harmless because the case returns.
                    if (battleView != null) {
                        int unitId = reader.getInput().readInt();
                        String text = reader.getInput().readUTF();
                        // An empty string shows no bubble.
                        if (text.length() > 0) {
                            battleView.showBubble(unitId, text);
                            return;
                        }
                    }
                    return;

                case 10:
                    DisplayManager.mainScreen.refresh();
                    Game.showInfo(reader.getInput().readUTF());
                    return;

                case 20: {
                    // The count is a signed byte, so a value of 128 or more arrives negative and
                    // the loop runs zero times.
                    byte entryCount = reader.getInput().readByte();
                    for (int i = 0; i < entryCount; i++) {
                        ChatEntry entry = new ChatEntry();
                        entry.id = reader.getInput().readInt();
                        entry.label = reader.getInput().readUTF();
                        entry.text = reader.getInput().readUTF();
                        entry.kind = reader.getInput().readByte();

                        // Kind 0 goes to primary and kinds 2 and 3 to secondary. Every other kind,
                        // including 1, goes to others.
                        switch (entry.kind) {
                            case 0:
                                Inbox.primary.addElement(entry);
                                break;
                            case 2:
                            case 3:
                                Inbox.secondary.addElement(entry);
                                break;
                            default:
                                Inbox.others.addElement(entry);
                                break;
                        }
                    }
                    // The toast appears only when at least one entry arrived. Its text is the
                    // string resource read through Strings.get.
                    if (entryCount != 0) {
                        DisplayManager.getCurrentScreen();
                        BaseScreen.showToast(Strings.get(203));
                    }
                    return;
                }

                case 21: {
                    // State 0 reads a zone id and a duration before showing the pending notice.
                    // State 1 closes the current screen and shows a status string. State 2 reads a
                    // title and shows it as a warning. Any other state reads nothing more here.
                    byte state = reader.getInput().readByte();
                    if (state == 0) {
                        int zoneId = reader.getInput().readInt();
                        int duration = reader.getInput().readInt();
                        Game.showPending();
                    } else if (state == 1) {
                        BaseScreen activeScreen = DisplayManager.getCurrentScreen();
                        activeScreen.close();
                        Game.showStatus(Strings.get(491));
                    } else if (state == 2) {
                        String title = reader.getInput().readUTF();
                        Game.showWarning(title);
                    }
                    // break, not return, so the bytes that remain are read as an image resource
                    // (group, kind, key, data) after the switch.
                    break;
                }

                case 23: {
                    // The first byte is read and dropped.
                    reader.getInput().readByte();
                    Game.session.mapId = reader.getInput().readInt();
                    int mapHash = reader.getInput().readInt();
                    // Utils.prepare is called twice: first with the map id and hash, then with the
                    // raw map bytes and the same map id.
                    Utils.prepare(Game.session.mapId, mapHash);
                    int mapId = Game.session.mapId;

                    // The data length comes from the packet itself and sets the size of the
                    // buffer.
                    int mapDataLen = reader.getInput().readInt();
                    byte[] mapData = new byte[mapDataLen];
                    reader.getInput().read(mapData);
                    Utils.prepare(mapData, mapId);
                    return;
                }

                case 24:
                    // Creates an empty session when none exists yet, for example when this packet
                    // arrives before login packet 3.
                    if (Game.session == null) Game.session = new GameInfo();
                    // true means this record includes the slot-index byte, unlike the unit records
                    // inside a battle-start packet.
                    readUnitUpdate(true, reader);
                    return;

                case 25:
                    Game.showNotice(reader.getInput().readUTF(), true);
                    return;

                case 27:
                    if (battleView != null) {
                        int unitId = reader.getInput().readInt();
                        byte frameSet = reader.getInput().readByte();
                        int mapId = reader.getInput().readInt();
                        int frameCount = reader.getInput().readInt();
                        // With a count of zero or less, no frames are read and nothing changes.
                        if (frameCount > 0) {
                            int[] frames = new int[frameCount];
                            for (int i = 0; i < frameCount; i++) frames[i] = reader.getInput().readInt();
                            // Frames only apply to a unit on the map that is currently shown.
                            if (BattleView.currentMap != null && frames != null && mapId == BattleView.currentMap.mapId) {
                                Sprite sprite = BattleView.findSprite(unitId);
                                // Only an existing, animated sprite takes the new frames. frameSet
                                // chooses which of its frame sets is replaced.
                                if (sprite != null && sprite.animated && frames.length > 0) {
                                    sprite.setFrames(frameSet, frames);
                                }
                                return;
                            }
                            return;
                        }
                    }
                    return;

                case 29:
                    handleBattleStart(reader);
                    return;

                case 30:
                    if (battleView != null) {
                        // Layout: unit id, one dropped byte, a count, then that many ints. The
                        // ints are read to consume the packet, and the unit is removed whatever
                        // the count.
                        int unitId = reader.getInput().readInt();
                        reader.getInput().readByte();
                        int guardCount = reader.getInput().readInt();
                        if (guardCount <= 0) {
                            battleView.removeUnit(unitId);
                            return;
                        }
                        int[] removeIds = new int[guardCount];
                        for (int i = 0; i < guardCount; i++) removeIds[i] = reader.getInput().readInt();
                        battleView.removeUnit(unitId);
                        return;
                    }
                    return;

                case 31:
                    // Fills session fields even when no login packet has created a session yet.
                    if (Game.session == null) Game.session = new GameInfo();
                    Game.session.roomId = reader.getInput().readInt();
                    Game.session.label = reader.getInput().readUTF();
                    Game.session.type = reader.getInput().readInt();
                    // The sprite is built from the room id and the type narrowed to a byte. It
                    // becomes BattleView.lastSprite, whose map y later positions choice dialogs
                    // from packet 122/1.
                    BattleView.lastSprite = Strings.createSprite(Game.session.roomId, (byte) Game.session.type, battleView);
                    BattleView.lastSprite.setName(Game.session.label);
                    // The mark byte and the status id follow the label and type in the stream and
                    // must be read in this order.
                    BattleView.lastSprite.mark = reader.getInput().readByte();
                    Game.statusId = reader.getInput().readInt();
                    return;

                case 34:
                    // Reads command bytes until the stream is empty. Only command 0 has fields,
                    // and any other command uses up just its own byte.
                    while (reader.getInput().available() > 0) {
                        byte cmd = reader.getInput().readByte();
                        switch (cmd) {
                            case 0:
                                if (battleView != null) {
                                    int x = reader.getInput().readInt();
                                    int y = reader.getInput().readInt();
                                    int width = reader.getInput().readInt();
                                    int height = reader.getInput().readInt();
                                    int unitId = reader.getInput().readInt();
                                    String name = reader.getInput().readUTF();
                                    // An empty name string becomes a null label.
                                    if ("".equals(name)) name = null;
                                    int frameCount = reader.getInput().readInt();
                                    // The first two frame values are the unit's map position in
                                    // addSprite below, so at least two are expected. For example,
                                    // {40, 60} places a static unit at 40,60 with no timeout. {40,
                                    // 60, 5, 6} also animates it, with a delay of 10.
                                    int[] frames = new int[frameCount];
                                    for (int i = 0; i < frameCount; i++) frames[i] = reader.getInput().readInt();
                                    int optionIndex = reader.getInput().readInt();
                                    int optionCount = reader.getInput().readInt();
                                    String[] options = null;
                                    // A count of 0 leaves options null, and setOptions is skipped.
                                    if (optionCount != 0) {
                                        options = new String[optionCount];
                                        for (int i = 0; i < optionCount; i++) options[i] = reader.getInput().readUTF();
                                    }
                                    BattleUnit unit = new BattleUnit(unitId, battleView);
                                    // The unit's display name and kind byte come after the option
                                    // list in the stream.
                                    unit.setName(reader.getInput().readUTF());
                                    unit.setKind(reader.getInput().readByte());
                                    unit.setBounds(new Rect(x, y, width, height));
                                    unit.label = name;
                                    if (frames.length > 2) {
                                        unit.setFrames((byte) 0, frames);
                                        unit.delay = 10;
                                    } else {
                                        unit.setTimeout(-1L);
                                    }
                                    if (options != null) unit.setOptions(options, optionIndex);
                                    // The unit is placed only when a map is shown. A unit that
                                    // cannot move is then marked fixed.
                                    if (BattleView.currentMap != null) {
                                        BattleView.currentMap.addSprite(unit, frames[0], frames[1], false);
                                        if (!unit.movable) unit.fixed = true;
                                    }
                                }
                                break;
                        }
                    }
                    return;

                case 35: {
                    String text = reader.getInput().readUTF();
                    boolean flag = reader.getInput().readBoolean();
                    String first = reader.getInput().readUTF();
                    String second = reader.getInput().readUTF();
                    // The flag and the two strings go to showMessage in the order they were read.
                    Game.actions.showMessage(text, flag, first, second);
                    return;
                }

                case 42: {
                    // Subtype 12 replaces the tab list and 13 replaces the id mapping. Any other
                    // subtype reads nothing more.
                    byte sub = reader.getInput().readByte();
                    switch (sub) {
                        case 12: {
                            // All four tab arrays are replaced together and share index i. Each
                            // record is id byte, title, text, flag byte.
                            byte tabCount = reader.getInput().readByte();
                            Game.tabTitles = new String[tabCount];
                            Game.tabTexts = new String[tabCount];
                            Game.tabFlags = new byte[tabCount];
                            Game.tabIds = new byte[tabCount];
                            for (int i = 0; i < tabCount; i++) {
                                Game.tabIds[i] = reader.getInput().readByte();
                                Game.tabTitles[i] = reader.getInput().readUTF();
                                Game.tabTexts[i] = reader.getInput().readUTF();
                                Game.tabFlags[i] = reader.getInput().readByte();
                            }
                            return;
                        }
                        case 13: {
                            // Cleared first, so the table holds only the pairs from this packet.
                            idMapping.clear();
                            int mappingCount = reader.getInput().readInt();
                            for (int i = 0; i < mappingCount; i++) {
                                int fromId = reader.getInput().readInt();
                                int toId = reader.getInput().readInt();
                                // Integer keys compare by value, so the later lookup with a new
                                // Integer of the same map id finds this entry.
                                idMapping.put(new Integer(fromId), new Integer(toId));
                            }
                            return;
                        }
                        default:
                            return;
                    }
                }

                case 44: {
                    // The item list is cleared before the new contacts are parsed, and replaced
                    // with them after.
                    Game.clearItems();
                    Vector contacts = new Vector();
                    while (reader.getInput().available() > 0) {
                        byte entryType = reader.getInput().readByte();
                        ContactEntry entry = new ContactEntry(entryType);
                        // The record layout depends on the first byte. Types 2 and 4 carry an
                        // extra type byte before the strings, and type 0 carries a trailing detail
                        // string.
                        if (entryType == 2 || entryType == 4) entry.type = reader.getInput().readByte();
                        entry.name = reader.getInput().readUTF();
                        entry.status = reader.getInput().readUTF();
                        entry.address = reader.getInput().readUTF();
                        if (entryType == 0) entry.detail = reader.getInput().readUTF();
                        contacts.addElement(entry);
                    }
                    Game.setItems(contacts);
                    return;
                }

                case 45:
                    handleDialog(reader);
                    return;

                case 48: {
                    // Key first, then id, in the same setter that dialog subtype 2 uses.
                    String sKey = reader.getInput().readUTF();
                    String sId = reader.getInput().readUTF();
                    sessionState.setCredentials(sKey, sId);
                    return;
                }

                case 61:
                    // Reads and drops an int and three longs, 28 bytes in all.
                    reader.getInput().readInt();
                    reader.getInput().readLong();
                    reader.getInput().readLong();
                    reader.getInput().readLong();
                    return;

                case 64: {
                    // Comes in two passes: all the player records first, then an online and an
                    // admin boolean for each player, in the same order. For example, two players
                    // arrive as two full records followed by four booleans.
                    int playerCount = reader.getInput().readInt();
                    Vector players = new Vector();
                    for (int i = 0; i < playerCount; i++) {
                        // Java evaluates arguments from left to right, so the two strings and
                        // three ints are taken in stream order.
                        PlayerEntry pe = new PlayerEntry(reader.getInput().readUTF().trim(), reader.getInput().readUTF().trim(), reader.getInput().readInt(), reader.getInput().readInt(), reader.getInput().readInt());
                        players.addElement(pe);
                    }
                    for (int i = 0; i < playerCount; i++) {
                        PlayerEntry pe = (PlayerEntry) players.elementAt(i);
                        pe.online = reader.getInput().readBoolean();
                        pe.admin = reader.getInput().readBoolean();
                    }
                    Network.players = players;
                    LoginForm.updateLists();

                    BaseScreen activeScreen = DisplayManager.getCurrentScreen();
                    // When the login form is showing and a login is pending, a fresh player list
                    // submits the form automatically.
                    if (activeScreen instanceof LoginForm && LoginForm.pending) {
                        ((LoginForm) activeScreen).submit();
                    }
                    return;
                }

                case 65:
                    return;

                case 71:
                    // The current screen is closed before the skipped byte and the status text are
                    // read.
                    DisplayManager.getCurrentScreen().close();
                    reader.getInput().readByte();
                    Game.showStatus(reader.getInput().readUTF());
                    return;

                case 72: {
                    // A mode of -1 marks that the real mode is in the next byte and no text
                    // follows. In that case, the hint, tip or dialog gets null text.
                    byte mode = reader.getInput().readByte();
                    String text;
                    if (mode == -1) {
                        mode = reader.getInput().readByte();
                        text = null;
                    } else {
                        text = reader.getInput().readUTF();
                    }
                    // 1 shows a hint, 2 and 9 a tip, 3 and 10 a dialog whose message carries the
                    // session state. Other modes are ignored.
                    switch (mode) {
                        case 1:
                            Game.showHint(text);
                            return;
                        case 2:
                        case 9:
                            Game.showTip(text);
                            return;
                        case 3:
                        case 10:
                            Dialog.showDialog(Strings.get(30), null,
                                new Message(2, Strings.get(337), text, sessionState), null, true);
                            return;
                        default:
                            return;
                    }
                }

                case 73: {
                    byte eventType = reader.getInput().readByte();
                    String eventSender = reader.getInput().readUTF();
                    String eventData = reader.getInput().readUTF();
                    Game.actions.showEvent(eventType, eventSender, eventData);
                    return;
                }

                case 74: {
                    String prompt = reader.getInput().readUTF();
                    String number = reader.getInput().readUTF();
                    String body = reader.getInput().readUTF();
                    Network.sendSms(prompt, "sms://" + number, new SmsSender(this, body), new SmsFallback(this));
                    return;
                }

                case 76:
                    Strings.init();
                    return;

                case 83:
                    // Hands the string from the packet to the MIDlet platformRequest API.
                    DisplayManager.game.midlet.platformRequest(reader.getInput().readUTF());
                    return;

                case 96:
                    // Carries nothing of its own. break goes straight to the image-resource
                    // reader.
                    break;

                case 121: {
                    // This family reads its subtype as an int, while 42, 122 and 125 read a byte.
                    int sub = reader.getInput().readInt();
                    switch (sub) {
                        case 13: {
                            // The panel is reused, so clear() drops the entries from the previous
                            // packet before new ones are added.
                            if (listPanel == null) {
                                listPanel = new ListPanel();
                            } else {
                                listPanel.clear();
                            }
                            int entryCount = reader.getInput().readInt();
                            for (int i = 0; i < entryCount; i++) {
                                int entryId = reader.getInput().readInt();
                                byte category = reader.getInput().readByte();
                                String title = reader.getInput().readUTF();
                                String text = reader.getInput().readUTF();
                                String extra = reader.getInput().readUTF();
                                boolean highlighted = reader.getInput().readBoolean();
                                // Categories 1 to 3 go to the three panel sections. Records in any
                                // other category are read but dropped.
                                switch (category) {
                                    case 1:
                                        listPanel.addPrimary(entryId, title, text, extra, highlighted);
                                        break;
                                    case 2:
                                        listPanel.addSecondary(entryId, title, text, extra, highlighted);
                                        break;
                                    case 3:
                                        listPanel.addOther(entryId, title, text, extra, highlighted);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            listPanel.open(1, true);
                            return;
                        }
                        case 18:
                            // true only when the byte is exactly 1.
                            WorldScreen.flag = reader.getInput().readByte() == 1;
                            return;
                        default:
                            return;
                    }
                }

                case 122: {
                    byte sub = reader.getInput().readByte();
                    switch (sub) {
                        case 1:
                            // Needs a battle view and screen mode 0. Otherwise nothing more is
                            // read.
                            if (battleView != null && Game.screenMode == 0) {
                                int dialogId = reader.getInput().readInt();
                                boolean found = false;
                                Vector dialogs = BaseScreen.dialogs;
                                // If a ChoiceDialog with this id is already open, the rest of the
                                // packet is ignored, so the same dialog is not shown twice.
                                for (int i = 0; i < dialogs.size(); i++) {
                                    Dialog dialog = (Dialog) dialogs.elementAt(i);
                                    if (dialog instanceof ChoiceDialog && ((ChoiceDialog) dialog).dialogId == dialogId) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    // A leading string and, after the title, an int are read and
                                    // dropped.
                                    reader.getInput().readUTF();
                                    int choiceCount = reader.getInput().readInt();
                                    String[] choices = new String[choiceCount];
                                    for (int i = 0; i < choiceCount; i++) choices[i] = reader.getInput().readUTF();
                                    String title = reader.getInput().readUTF();
                                    reader.getInput().readInt();
                                    // Placed 54 pixels above the map y of lastSprite, which packet
                                    // 31 sets.
                                    ChoiceDialog choiceDialog = new ChoiceDialog(dialogId, title, choices, BattleView.lastSprite.mapY - 54);
                                    choiceDialog.show(false);
                                    if (BattleView.currentMap != null) {
                                        BattleView.currentMap.invalidate();
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 2: {
                            int unitId;
                            // The id is read only when a battle view exists, and the unit is
                            // updated only for negative ids.
                            if (battleView != null && (unitId = reader.getInput().readInt()) < 0) {
                                BattleUnit unit = (BattleUnit) BattleView.findSprite(unitId);
                                if (unit != null) {
                                    int optionCount = reader.getInput().readInt();
                                    // Old options are cleared first. layoutOptions runs once,
                                    // after every option and its dialog has been added.
                                    unit.clearOptions();
                                    for (int i = 0; i < optionCount; i++) {
                                        int optionId = reader.getInput().readInt();
                                        String optionName = reader.getInput().readUTF();
                                        int choiceCount = reader.getInput().readInt();
                                        String[] choices = new String[choiceCount];
                                        for (int k = 0; k < choiceCount; k++) choices[k] = reader.getInput().readUTF();
                                        String title = reader.getInput().readUTF();
                                        // Each option's dialog is placed at the unit's top edge,
                                        // its map y minus its height.
                                        unit.addOption(optionName, new ChoiceDialog(optionId, title, choices, unit.mapY - unit.height));
                                    }
                                    unit.layoutOptions();
                                    return;
                                }
                            }
                            return;
                        }
                        case 3: {
                            int requestId = reader.getInput().readInt();
                            // A second int of 0 means the packet is only an info text.
                            if (reader.getInput().readInt() == 0) {
                                Game.showInfo(reader.getInput().readUTF());
                                return;
                            }
                            String title = reader.getInput().readUTF();
                            reader.getInput().readUTF();
                            int choiceCount = reader.getInput().readInt();
                            int[] ids = new int[choiceCount];
                            String[] names = new String[choiceCount];
                            byte[] kinds = new byte[choiceCount];
                            Message[] actions = new Message[choiceCount];
                            for (int i = 0; i < choiceCount; i++) {
                                ids[i] = reader.getInput().readInt();
                                names[i] = reader.getInput().readUTF();
                                kinds[i] = reader.getInput().readByte();
                                // Only choices with a nonzero kind get an action: message 43
                                // carrying {requestId, choice id}. For example, request 5 with
                                // choice 9 carries {5, 9}. Kind 0 leaves the action null.
                                if (kinds[i] != 0) {
                                    int[] pair = new int[2];
                                    pair[0] = requestId;
                                    pair[1] = ids[i];
                                    actions[i] = new Message(43, Strings.get(419), pair, Game.actions);
                                }
                            }
                            Game.createChoice(requestId, title, ids, names, kinds, actions).show(true);
                            return;
                        }
                        case 5: {
                            int unitId;
                            if (battleView != null && (unitId = reader.getInput().readInt()) < 0) {
                                BattleUnit unit = (BattleUnit) BattleView.findSprite(unitId);
                                if (unit != null) {
                                    int choiceCount = reader.getInput().readInt();
                                    int[] ids = new int[choiceCount];
                                    String[] names = new String[choiceCount];
                                    for (int i = 0; i < choiceCount; i++) {
                                        ids[i] = reader.getInput().readInt();
                                        names[i] = reader.getInput().readUTF();
                                    }
                                    unit.setChoices(names, ids);
                                    return;
                                }
                            }
                            return;
                        }
                        case 6: {
                            int menuId = reader.getInput().readInt();
                            String title = reader.getInput().readUTF();
                            int count = reader.getInput().readInt();
                            Vector list = new Vector();
                            for (int i = 0; i < count; i++) {
                                list.addElement(new ListItem(reader.getInput().readInt(), reader.getInput().readUTF(),
                                    reader.getInput().readUTF(), reader.getInput().readUTF(), reader.getInput().readByte()));
                            }
                            // Kind -1 is passed because this layout carries no kind byte.
                            showMenu(menuId, list, (byte) -1, title);
                            return;
                        }
                        case 7: {
                            int selectionId = reader.getInput().readInt();
                            String title = reader.getInput().readUTF();
                            int count = reader.getInput().readInt();
                            String[] names = new String[count];
                            byte[] kinds = new byte[count];
                            // Filled from the last index down, so the first record read becomes
                            // the last entry. With a count of 3, the first name read lands in
                            // names[2].
                            for (int i = count - 1; i >= 0; i--) {
                                names[i] = reader.getInput().readUTF();
                                kinds[i] = reader.getInput().readByte();
                            }
                            // 122 and 7 identify the packet family and subtype that opened the
                            // selection.
                            Game.showSelection(122, 7, selectionId, title, names, kinds);
                            return;
                        }
                        case 8: {
                            int menuId = reader.getInput().readInt();
                            byte kind = reader.getInput().readByte();
                            String title = reader.getInput().readUTF();
                            int count = reader.getInput().readInt();
                            Vector list = new Vector();
                            for (int i = 0; i < count; i++) {
                                ListItem item = new ListItem(reader.getInput().readInt(), reader.getInput().readUTF(), reader.getInput().readUTF(),
                                    reader.getInput().readUTF(), reader.getInput().readByte());
                                list.addElement(item);
                                // The item is already in the list, so setting its fields after
                                // addElement still updates the same object.
                                item.hasDetail = reader.getInput().readBoolean();
                                if (item.hasDetail) {
                                    item.detailTitle = reader.getInput().readUTF();
                                    item.detailText = reader.getInput().readUTF();
                                    // A third detail string is read and dropped.
                                    reader.getInput().readUTF();
                                }
                                item.state = reader.getInput().readByte();
                                item.enabled = reader.getInput().readBoolean();
                                int optionCount = reader.getInput().readInt();
                                // Option arrays are sized to the count read just before, and a
                                // count of 0 gives empty arrays.
                                item.optionIds = new int[optionCount];
                                item.optionNames = new String[optionCount];
                                item.optionKinds = new byte[optionCount];
                                for (int k = 0; k < optionCount; k++) {
                                    item.optionIds[k] = reader.getInput().readInt();
                                    item.optionNames[k] = reader.getInput().readUTF();
                                    item.optionKinds[k] = reader.getInput().readByte();
                                }
                            }
                            showMenu(menuId, list, kind, title);
                            return;
                        }
                        case 10: {
                            int menuId = reader.getInput().readInt();
                            byte kind = reader.getInput().readByte();
                            String title = reader.getInput().readUTF();
                            int count = reader.getInput().readInt();
                            Vector list = new Vector();
                            for (int i = 0; i < count; i++) {
                                ListItem item = new ListItem(reader.getInput().readInt(), reader.getInput().readUTF(), reader.getInput().readUTF(),
                                    reader.getInput().readUTF(), reader.getInput().readByte());
                                list.addElement(item);
                                // Same item layout as subtype 8, but without the state byte and
                                // the option list.
                                item.hasDetail = reader.getInput().readBoolean();
                                if (item.hasDetail) {
                                    item.detailTitle = reader.getInput().readUTF();
                                    item.detailText = reader.getInput().readUTF();
                                    reader.getInput().readUTF();
                                }
                                item.enabled = reader.getInput().readBoolean();
                            }
                            showMenu(menuId, list, kind, title);
                            return;
                        }
                        case 11: {
                            int infoId = reader.getInput().readInt();
                            int first = reader.getInput().readInt();
                            int second = reader.getInput().readInt();
                            String text = reader.getInput().readUTF();
                            int third = reader.getInput().readInt();
                            int fourth = reader.getInput().readInt();
                            // The constructor order differs from the read order. The text, read
                            // fourth, is passed second, before the four ints.
                            InfoDialog infoDialog = new InfoDialog(infoId, text, first, second, third, fourth);
                            infoDialog.show(false);
                            return;
                        }
                        default:
                            return;
                    }
                }

                case 125: {
                    byte sub = reader.getInput().readByte();
                    switch (sub) {
                        case 1:
                            // Arguments are evaluated left to right, so the int, two strings and
                            // byte are read in stream order.
                            Game.openRequest(reader.getInput().readInt(), reader.getInput().readUTF(), reader.getInput().readUTF(), reader.getInput().readByte());
                            return;
                        default:
                            return;
                    }
                }

                default:
                    // Unknown type codes go to the handler set at login. Without one, the packet
                    // is dropped unread.
                    if (fallbackHandler != null) fallbackHandler.handle(reader);
                    return;
            }

            // Packets that leave the switch with break carry an image resource.
            try {
                // Group 0 goes straight to the key and data. Group 12 first lets
                // handleImageMessage read its own fields. Any other group ends the packet.
                byte group = reader.getInput().readByte();
                byte kind = reader.getInput().readByte();
                switch (group) {
                    case 0:
                        break;
                    case 12:
                        handleImageMessage(reader, kind);
                        break;
                    default:
                        return;
                }
                // Kinds 10 and 11 carry no key or image bytes.
                if (kind != 10 && kind != 11) {
                    String key = reader.getInput().readUTF();
                    int imgLen = reader.getInput().readInt();
                    // A length of 0 means there is no image to decode.
                    if (imgLen != 0) {
                        byte[] imgData = new byte[imgLen];
                        reader.getInput().read(imgData);
                        Image img = Image.createImage(imgData, 0, imgData.length);
                        // A kind-4 image is decoded but not registered.
                        if (kind != 4) Resources.registerImage(key, img, kind);
                    }
                }
                return;
            } catch (IOException e) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Record layout: int id, UTF name, family byte, kind byte, layer byte, one dropped byte, an
     * optional slot byte, int x, int y. Callers pass readSlotIndex to match the packet they are
     * parsing.
     */
    private void readUnitUpdate(boolean readSlotIndex, Packet reader) throws IOException {
        int id = reader.getInput().readInt();
        String name = reader.getInput().readUTF();
        byte serverFamilyId = reader.getInput().readByte();
        byte kind = reader.getInput().readByte();
        byte imgFlags = reader.getInput().readByte();
        reader.getInput().readByte();
        // -1 means no slot, so the slot lookup below is skipped.
        byte slotIndex = -1;
        if (readSlotIndex) {
            slotIndex = reader.getInput().readByte();
        }
        int x = reader.getInput().readInt();
        int y = reader.getInput().readInt();
        // A matching slot's position replaces the coordinates from the packet. If no slot id
        // matches, the packet coordinates are kept.
        if (slotIndex >= 0 && BattleView.currentMap != null) {
            Utils map = BattleView.currentMap.map;
            for (int i = 0; i < map.slots.length; i++) {
                if (map.slots[i].slotId == slotIndex) {
                    x = map.slots[i].x;
                    y = map.slots[i].y;
                    break;
                }
            }
        }

        // The family byte is passed as the sprite type and the kind byte as its mark.
        Sprite npc = updateBattleUnit(id, name, serverFamilyId, kind, x, y);
        if (npc != null) {
            // The layer is applied to existing sprites as well as new ones. It is skipped when no
            // map is shown and updateBattleUnit returns null.
            npc.layer = imgFlags;
        }
    }

    /**
     * Reads an int length and then that many bytes. It returns null for a length of 0 or less,
     * without reading further.
     */
    public static byte[] readByteArray(Packet reader) throws IOException {
        int length = reader.getInput().readInt();
        if (length <= 0) {
            return null;
        }
        byte[] data = new byte[length];
        reader.getInput().read(data);
        return data;
    }

    /**
     * Only kind 7 reads anything: a placeholder id, a dropped byte, three dropped ints and a
     * length-prefixed image.
     */
    private void handleImageMessage(Packet reader, byte kind) {
        try {
            switch (kind) {
            case 7:
                int placeholderId = reader.getInput().readInt();
                reader.getInput().readByte();
                reader.getInput().readInt();
                reader.getInput().readInt();
                reader.getInput().readInt();
                byte[] imageData = readByteArray(reader);
                Image imageSprite = Image.createImage(imageData, 0, imageData.length);

                Placeholder sprite = battleView.findPlaceholder(placeholderId);
                if (sprite != null) {
                    imageSprite.getWidth();
                }
                break;
            default:
                break;
            }
            return;
        } catch (IOException ioexception) {
            return;
        }
    }

    /**
     * Set at each login to the new WorldController and set back to null by resetBattle.
     */
    public PacketHandler fallbackHandler;

    /**
     * Releases the static battle state and clears the instance's view and fallback. After this,
     * packets that need battleView are skipped until login packet 3 builds a new one.
     */
    public static void resetBattle() {
        BattleView.release();
        getInstance().battleView = null;
        getInstance().fallbackHandler = null;
    }

    /**
     * Returns without reading anything when no battle view exists.
     */
    private void handleBattleStart(Packet reader) throws IOException {
        if (battleView == null) return;

        Game.session.mapId = reader.getInput().readInt();
        Game.session.level = reader.getInput().readInt();
        // A slot id. A negative value keeps the player coordinates from the packet.
        byte actionType = reader.getInput().readByte();
        int playerX = reader.getInput().readInt();
        int playerY = reader.getInput().readInt();

        // Old sprites and the world controller's state are cleared before the new map is built.
        BattleView.clearSprites();
        WorldController.release();

        // Translates the server map id into the level to load. For example, with a mapping of 7 to
        // 3 and map id 7, level 3 is built, while session.mapId stays 7 and is still passed to
        // enterBattle.
        Integer mappedId = (Integer) idMapping.get(new Integer(Game.session.mapId));
        int levelId = mappedId != null ? mappedId.intValue() : Game.session.mapId;

        // The map is built with the packet coordinates. A slot match below changes only the
        // coordinates passed to enterBattle.
        Utils map = new Utils(levelId, getInstance().battleView, playerX, playerY);
        MapScreen screen = new WorldScreen(battleView);

        if (actionType >= 0) {
            for (int i = 0; i < map.slots.length; i++) {
                if (map.slots[i].slotId == actionType) {
                    playerX = map.slots[i].x;
                    playerY = map.slots[i].y;
                    break;
                }
            }
        }

        battleView.enterBattle(screen, map, Game.session.mapId, playerX, playerY);
        // Must be set before the unit loop, because updateBattleUnit returns null while currentMap
        // is null.
        BattleView.currentMap = screen;

        // The rest of the packet is unit records without a slot byte.
        while (reader.getInput().available() > 0) {
            readUnitUpdate(false, reader);
        }

        screen.setTurn(0);

        // Map id 12 gets no level notice. Other maps show the level label, a space and the level
        // number.
        if (Game.session.mapId != 12) {
            String levelText = Strings.get(666) + ' ' + String.valueOf(Game.session.level);
            if (DisplayManager.screenWidth - 20 < Resources.getFont().stringWidth(levelText)) {
                levelText = Strings.get(666) + ' ' + String.valueOf(Game.session.level);
            }
            // The notice is also kept in MapScreen.notices after being shown.
            Notice notice = new Notice(levelText);
            notice.show();
            MapScreen.notices.addElement(notice);
        }

        MapScreen.refreshSelection();
    }

    /**
     * Returns null when no map is shown. An existing sprite with this id is returned unchanged:
     * its name and position are not updated. A new sprite is created, placed at x,y, given a menu
     * message 900, no timeout and the given mark.
     */
    private Sprite updateBattleUnit(int dataId, String name, byte unitType, byte mark, int x, int y) {
        Sprite npc = null;
        if (BattleView.currentMap == null) {
            npc = null;
        } else {
            Sprite existing = BattleView.findSprite(dataId);
            if (existing != null) {
                npc = existing;
            } else {
                npc = Strings.createSprite(dataId, unitType, battleView);
                npc.setName(name);
                BattleView.currentMap.addSprite(npc, x, y, false);
                npc.mapX = x;
                npc.mapY = y;
                BattleView.currentMap.sprites.add(BattleView.lastSprite);
                npc.menu = new Message(900, Strings.get(419), battleView);
                npc.setTimeout(-1L);
                npc.mark = mark;
            }
        }
        return npc;
    }

    /**
     * The first byte picks the dialog form. An unknown type reads nothing more.
     */
    private void handleDialog(Packet reader) throws IOException {
        byte type = reader.getInput().readByte();
        switch (type) {
            case 0:
                String text = reader.getInput().readUTF();
                Game.showConfirm(text, true);
                break;
            case 1:
                String toastText = reader.getInput().readUTF();
                // The return value is unused. showToast is static and does not depend on it.
                DisplayManager.getCurrentScreen();
                BaseScreen.showToast(toastText);
                break;
            case 5:
                BaseScreen toastScreen = DisplayManager.getCurrentScreen();
                // Without a current screen, the message string is left unread and no toast is
                // queued.
                if (toastScreen != null) {
                    String msg = reader.getInput().readUTF();
                    Toast notice = new Toast(msg);
                    notice.show();
                    BaseScreen.messages.addElement(notice);
                }
                break;
             case 6:
                 int acceptId = reader.getInput().readInt();
                 String acceptMessage = reader.getInput().readUTF();
                 String acceptTitle = reader.getInput().readUTF();
                 BaseScreen currentScreen = DisplayManager.getCurrentScreen();

                 Message okMessage = new Message(Strings.get(580), new AcceptRequest(this, acceptId, currentScreen));
                 Message cancelMessage = new Message(Strings.get(300), new DeclineRequest(this, acceptId, currentScreen));
                 // openRequest runs first so that pendingDialog exists. Its two actions are then
                 // replaced by accept and decline messages that carry the request id and the
                 // screen current at the time.
                 Game.openRequest(acceptId, acceptMessage, acceptTitle, (byte) 1);

                 if (BaseScreen.pendingDialog != null) {
                     BaseScreen.pendingDialog.leftAction = okMessage;
                     BaseScreen.pendingDialog.rightAction = cancelMessage;
                 }
                 break;
            case 2:
                    String username = reader.getInput().readUTF();
                    String password = reader.getInput().readUTF();
                    // Stored through the same setter as packet 48.
                    sessionState.setCredentials(username, password);
                    break;
            case 4:
                int friendId = reader.getInput().readInt();
                String friendName = reader.getInput().readUTF();

                String loginLabel = Strings.get(580);
                String skipLabel = Strings.get(300);
                BaseScreen baseScreen = DisplayManager.getCurrentScreen();

                Message loginMessage = new Message(loginLabel, new AcceptListener(this, friendId, baseScreen));
                Message skipMessage = new Message(skipLabel, new DeclineListener(this, friendId, baseScreen));
                // The friend's name is the dialog title. Accept is on the left and decline on the
                // right, both tied to the friend id.
                Dialog.showDialog(friendName, loginMessage, null, skipMessage, true);
                break;
        }
    }

    /**
     * Returns true when the current screen is a MenuScreen with the same id, whose items are then
     * replaced in place. Its kind and title stay as they were. Any current MenuScreen is
     * refreshed, even when its id differs. Otherwise a new menu is opened and false is returned.
     */
    private static boolean showMenu(int id, Vector items, byte kind, String title) {
        BaseScreen current = DisplayManager.getCurrentScreen();
        if (current instanceof MenuScreen) {
            current.refresh();
            MenuScreen menu = (MenuScreen) current;
            if (menu.menuId == id) {
                menu.setItems(items);
                menu.setMenuId(id);
                return true;
            }
        }

        MenuScreen menu = new MenuScreen();
        menu.kind = kind;
        menu.setItems(items);
        menu.setTitle(title);
        menu.setMenuId(id);
        menu.open(1, true);
        return false;
    }

    /**
     * Empty, and called once from the static initializer.
     */
    public static void cinitclone() {}

    /**
     * The next getInstance call then creates a new handler with empty state.
     */
    public static void clears() {
        instance = null;
    }
}
