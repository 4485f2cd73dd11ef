package unnamed;

/**
 * The login screen that the splash opens: the nick and password fields and the remember choice.
 * Its left soft key opens the start menu, its middle one logs in. The first time it shows, it fetches
 * the server's configuration over HTTP. A nick and password saved on an earlier login fill the fields.
 */
public final class LoginScreen extends MenuScreen implements Callback {
    private static final int CMD_MENU = 1;
    private static final int CMD_LOGIN = 2;

    /** The credentials of the last login sent; MessageHandler saves them on packet 3. */
    public static String nick;
    public static String pass;
    /** True from the login being sent until the server answers it. */
    public static boolean active;
    private static boolean loaded;

    static {
        Static.regClass(3);
    }

    final InputField nickField;
    final InputField passField;
    final ChoiceItem rememberItem;

    public LoginScreen() {
        super(true);
        screenId = "LOGIN";
        int fieldWidth = Canvas.width - (Layout.margin << 1);
        Heading nickLabel = new Heading(Strings.get(130) + ":");
        nickLabel.setBounds(Layout.margin, Layout.titleBarHeight + Layout.margin, fieldWidth, Layout.buttonHeight);
        nickField = new InputField(Layout.margin, nickLabel.y + nickLabel.height, fieldWidth, Layout.buttonHeight);
        passField = new InputField(Layout.margin, nickField.y + nickField.height + Layout.margin, fieldWidth, Layout.buttonHeight);
        passField.mask = "*";
        rememberItem = new ChoiceItem(1);
        rememberItem.text = Strings.get(7);
        rememberItem.icon = TextFont.tiles;
        rememberItem.setBounds(Layout.margin, passField.y + passField.height + Layout.margin, fieldWidth, Layout.buttonHeight);
        rememberItem.selected = GameCore.rememberLogin;
        String savedNick = Strings.load("nick");
        if (savedNick != null) {
            nickField.setText(savedNick);
            String savedPass = Strings.load("pass");
            passField.setText(savedPass == null ? "" : savedPass);
        }
        rootContainer.add(nickLabel);
        rootContainer.add(nickField);
        rootContainer.add(passField);
        rootContainer.add(rememberItem);
        commandLeft = new Command(CMD_MENU, Strings.get(275), this);
        commandMiddle = new Command(CMD_LOGIN, Strings.get(139), this);
        nickField.requestFocus();
    }

    public void showScreen(int delta, boolean addToHistory) {
        super.showScreen(delta, addToHistory);
        if (!loaded) {
            AppController controller = new AppController();
            controller.onEvent(new Object[]{new Command(1, null, controller)});
        }
    }

    /** Back to a fresh login screen, after a logout or a lost connection. */
    public final void end(int delta) {
        active = false;
        clearDialogs();
        showScreen(delta, false);
    }

    /** The configuration came from the server; PageRefreshHandler then calls reload. */
    public static void onLoaded() {
        loaded = true;
    }

    public final void reload() {
        GameCore.setBusy(false);
        nickField.requestFocus();
    }

    /** Packet 64 changed the friends' list that the screen's login waits for. */
    public static void refresh() {
        if (Canvas.getCurrentScreen() instanceof LoginScreen) {
            Canvas.getCurrentScreen().dirty = true;
        }
    }

    /** Sends the login with the typed nick and password; an empty nick is refused. */
    public final void showLogin() {
        String typed = nickField.getText().trim();
        if (typed.length() == 0) {
            GameCore.showError(Strings.get(130));
            nickField.requestFocus();
            return;
        }
        nick = typed;
        pass = passField.getText();
        GameCore.rememberLogin = rememberItem.selected;
        active = true;
        GameCore.setStatus(Strings.get(387));
        Flow.login(nick, pass);
    }

    public void onEvent(Object data) {
        Command command = (Command) ((Object[]) data)[0];
        switch (command.commandId) {
            case CMD_MENU:
                showPopupMenu(GameCore.startMenu(), 0);
                return;
            case CMD_LOGIN:
                showLogin();
                return;
            default:
                super.onEvent(data);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        nick = null;
        pass = null;
        active = false;
        loaded = false;
    }
}
