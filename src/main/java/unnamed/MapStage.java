package unnamed;

import javax.microedition.lcdui.Image;

/*
 * The world screen built for each map (packet 29): draws the level under the dialogs and soft keys,
 * and holds the icon menu of the fire key and the action menu on another player.
 */
public final class MapStage extends GameScreen {
    // packet 121/18; cleared at login (packet 3)
    public static boolean connected;
    // drawn over a companion that speaks
    public static Image speechIcon;
    // texts and icons of the status bar (StatusBar)
    public static String titleText = "";
    public static String valueText = "";
    public Image titleIcon;
    public Image valueIcon;
    private MenuEntry[] entries;
    private Sprite target;

    public MapStage(Game game) {
        super(game);
        if (speechIcon == null) {
            speechIcon = ImageLoader.loadImageAt("/common.dat", 19);
        }
        // the icons come after the two backdrops and the cursor of /buttonicon.dat
        entries = new MenuEntry[12];
        entries[0] = new MenuEntry(this, ResourcePack.getImage(3), this.backCommand);
        entries[1] = new MenuEntry(this, ResourcePack.getImage(4), new Command(300, "Chat", this));
        entries[2] = new MenuEntry(this, ResourcePack.getImage(5), new Command(202, "Tin nhắn", this));
        entries[3] = new MenuEntry(this, ResourcePack.getImage(6), new Command(301, "Hộp thư", this));
        entries[4] = new MenuEntry(this, ResourcePack.getImage(7), new Command(302, "Thông báo", new OpenNoticeCallback(this), this));
        entries[5] = new MenuEntry(this, ResourcePack.getImage(8), new Command(10000, "Trợ giúp", this));
        entries[6] = new MenuEntry(this, ResourcePack.getImage(9), new Command(303, "Đăng xuất", this));
        // the purchase list (server screen 1) and a top-up the server orders by SMS (screen 2)
        entries[7] = new MenuEntry(this, ResourcePack.getImage(7), new Command(302, "Nạp", new ShowMessageAction(GameCore.current), this));
        entries[8] = new MenuEntry(this, ResourcePack.getImage(7), new Command(302, "SMS", new ExitAction(GameCore.current), this));
        entries[9] = new MenuEntry(this, ResourcePack.getImage(9), new Command(15, "Thoát", this));
        entries[10] = new MenuEntry(this, ResourcePack.getImage(6), new Command(305, "Khu vực", this));
        // the map again from the server (GameScreen command 51)
        entries[11] = new MenuEntry(this, ResourcePack.getImage(10), new Command(51, "Tải lại", this));
    }

    // Back to the world after the battle state names this player (ActionQueue).
    public final void reload() {
        toggleMenu();
        showScreen(0);
    }

    public final Trigger findTrigger(String name) {
        for (int i = 0; i < effects.size(); i++) {
            Object effect = effects.elementAt(i);
            if (effect instanceof Trigger && ((Trigger) effect).owner != null && ((Trigger) effect).owner.name.equals(name)) {
                return (Trigger) effect;
            }
        }
        return null;
    }

    // The map is the background of this screen.
    public final void clearBackground() {
        updateView();
    }

    protected final void onAfterLayout() {
        drawStatusBar();
        if (hintsVisible) {
            paintTouchIndicator();
        }
    }

    // left soft key: the icon menu
    protected final void onPrimaryAction() {
        if (menuOpen) {
            toggleMenu();
        } else {
            onOpen();
        }
    }

    // right soft key: the chat window
    protected final void onSecondaryAction() {
        if (!ChatScreen.isActive) {
            new ChatScreen().onShow();
        }
    }

    public final void onOpen() {
        showMenu(entries);
    }

    // Game command 900 on the sprite in front: private chat with it, or a guild invitation.
    public final void onClose() {
        target = nearestSprite;
        if (target == null) {
            return;
        }
        ScreenBase[] rows = new ScreenBase[3];
        rows[0] = new Heading(target.name);
        rows[1] = new ChoiceItem(new Command(304, "Chat", this));
        rows[2] = new ChoiceItem(new Command(0, "Mời vào bang", new Integer(target.actorId), new GuildInviteSender(null)));
        Game.showMenu(target, rows);
    }

    public final void onEvent(Object o) {
        Command command = (Command) ((Object[]) o)[0];
        switch (command.commandId) {
            case 300:
                toggleMenu();
                onSecondaryAction();
                return;
            case 301: {
                // mailbox request; the server answers with packet 121/13
                toggleMenu();
                Packet packet = new Packet(121);
                packet.writeByte(13);
                Flow.instance.send(packet);
                packet.close();
                return;
            }
            case 305: {
                // the boards of packet 7: picking one moves there (BoardListScreen)
                toggleMenu();
                BoardListScreen boards = new BoardListScreen(command.label);
                boards.setItems(GameCore.players);
                boards.showScreen(1, true);
                return;
            }
            case 202:
                toggleMenu();
                super.onEvent(o);
                return;
            case 302:
                // the callback in the data opens a prompt or another screen
                toggleMenu();
                ((Callback) command.data).onEvent(o);
                return;
            case 303:
                toggleMenu();
                Popup.showDialog("Đăng xuất?", new Command(Strings.get(580), new LogoutCallback(this)),
                        new Command("Thoát game", new ExitCallback(this)), Command.backCommand, true);
                return;
            case 304: {
                Canvas.getCurrentScreen().dismissCurrentDialog();
                ChatScreen chat = new ChatScreen();
                chat.setTarget(target.actorId);
                chat.onShow();
                return;
            }
            default:
                super.onEvent(o);
        }
    }
}
