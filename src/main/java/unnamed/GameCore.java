package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * The application's façade: the MIDlet's life cycle, the start menu, and the dialogs, status prompts
 * and input prompts that the screens ask for. The one instance (current, made by the splash screen)
 * keeps the character being created and answers the commands of the dialogs it opens.
 */
public final class GameCore implements Callback {
    /** Command ids of the dialogs this class answers. */
    private static final int CMD_NAME = 1;
    private static final int CMD_CHOICE = 43;

    private static MGOMidlet midlet;
    public static GameCore current;
    /** The answer to the callback of the start menu: this instance. */
    public static GameCore handler;

    public static GameInfo gameInfo;
    /** The map table of packet 42/12: ids, kinds, names and titles. */
    public static byte[] ids;
    public static byte[] kinds;
    public static String[] names;
    public static String[] titles;
    /** Lists of packets 7 (ranking) and 44 (notices). */
    public static Vector players;
    public static Vector notices;
    public static boolean rememberLogin;
    public static int guideShown;
    /** 0 while the guide popups may show (packet 122/1). */
    public static int mode;
    public static int pending;
    /** The link that the open-link dialog opens. */
    public static String url;
    /** Style ids handed to the dialogs and screens. */
    public static int popupStyle;
    public static int menuTitleId;
    public static int bottomMargin;
    public static int tattooTitle;
    public static int boardMenu;
    public static int owner;
    public static int dialogColor = 0xFFFFFF;

    /** The character being created: its name and gender (0 or 1). */
    private String characterName;
    private int characterGender;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public GameCore() {
        handler = this;
    }

    public static void init(MGOMidlet m) {
        midlet = m;
        new Canvas(m);
    }

    public static void start() {
        Display.getDisplay(midlet).setCurrent(Canvas.instance);
        new SplashScreen(0).showScreen(0, false);
        Canvas.instance.start();
    }

    public static void pause() {
        Canvas.instance.stop();
    }

    public static void resume() {
        Display.getDisplay(midlet).setCurrent(Canvas.instance);
        Canvas.instance.start();
    }

    public static void destroy() {
        if (Canvas.instance != null) {
            Canvas.instance.stop();
        }
        if (Flow.instance != null) {
            Flow.instance.disconnect();
        }
    }

    public static void exit() {
        destroy();
        midlet.notifyDestroyed();
    }

    // ---- the start menu of the login screen ----

    /** The soft-key menu of the login screen, with the actions of the start menu. */
    public static Vector startMenu() {
        Vector items = new Vector();
        items.addElement(new Command(Strings.get(422), new OptionsAction()));
        items.addElement(new Command(Strings.get(2), new ClearAction(current)));
        items.addElement(new Command(Strings.get(222), new IntroAction()));
        items.addElement(new Command(Strings.get(350), new OpenOptionAction(current)));
        items.addElement(new Command(Strings.get(291), new OpenSettingsAction(current)));
        items.addElement(new Command(Strings.get(267), new ExitMidletAction()));
        return items;
    }

    /** Opens character creation for a new character. */
    static final class OptionsAction implements Callback {
        public final void onEvent(Object data) {
            clear(null);
            new OptionsScreen().show(true);
        }
    }

    /** Asks the server for the intro text. */
    static final class IntroAction implements Callback {
        public final void onEvent(Object data) {
            new Thread(new StartupTask(current)).start();
        }
    }

    static final class ExitMidletAction implements Callback {
        public final void onEvent(Object data) {
            exit();
        }
    }

    /** Character creation asks for the name of the gender just chosen. */
    public static void promptInput(String label) {
        new InputDialog(label, new Command(CMD_NAME, Strings.get(337), current), Command.backCommand, 0).show(false);
    }

    /** Character creation's confirm: send the name and gender, or go back. */
    public static void confirmSelection() {
        if (current.characterName == null || current.characterName.length() == 0) {
            promptInput(Strings.get(130) + ":");
            return;
        }
        current.characterGender = OptionsScreen.selectedIndex;
        Popup.showDialog(Strings.get(422) + ": " + current.characterName,
                new Command(Strings.get(139), new ConfirmStartAction(current)), null,
                new Command(Strings.get(267), new ShowHelpAction(current)), false);
    }

    static String getCharacterName(GameCore core) {
        return core.characterName;
    }

    static int getCharacterGender(GameCore core) {
        return core.characterGender;
    }

    /** Drops the character being created. */
    public static void clear(Object unused) {
        current.characterName = null;
        current.characterGender = 0;
    }

    public static void resetMenu() {
        closeMenu();
        clear(null);
    }

    public final void onEvent(Object data) {
        Command command = (Command) ((Object[]) data)[0];
        switch (command.commandId) {
            case CMD_NAME:
                if (MenuScreen.currentDialog instanceof InputDialog) {
                    characterName = ((InputDialog) MenuScreen.currentDialog).getItemText(0).trim();
                }
                closeMenu();
                break;
            case CMD_CHOICE: {
                int[] choice = (int[]) command.data;
                closeMenu();
                Flow.choose(choice[0], choice[1]);
                break;
            }
            default:
                break;
        }
    }

    /** Packet 35: a notice with a title; flagged ones ask to be confirmed. */
    public final void handleNotice(String title, boolean confirm, String first, String second) {
        if (confirm) {
            Popup.showDialog(title + "\n" + first + "\n" + second, null, Command.okCommand, null, true);
        } else {
            MenuScreen.showMessage(title + ": " + first);
        }
    }

    /** Packet 73: a note about another player. */
    public final void handle(byte type, String name, String arg) {
        MenuScreen.showMessage(name + " " + arg);
    }

    // ---- dialogs and prompts ----

    public static void showText(String text) {
        showText(text, false);
    }

    public static void showText(String text, boolean closeOthers) {
        Popup.showMessage(text, closeOthers);
    }

    public static void showMessage(String text) {
        Popup.showPrompt(text);
    }

    public static void showMessage(String text, boolean closeOthers) {
        Popup.showMessage(text, closeOthers);
    }

    /** A titled text (the intro, by id "INTRO") in a box closed by its back command. */
    public static void showMessage(String id, String title, String text) {
        Popup.showDialog(title + "\n" + text, null, Command.backCommand, null, true);
    }

    /** The help and about texts. */
    public static void openMenu(String text, boolean closeOthers) {
        Popup.showDialog(text, null, Command.backCommand, null, closeOthers);
    }

    public static void showInfo(String text) {
        Popup.showMessage(text, true);
    }

    public static void showWarning(String text) {
        Popup.showMessage(text, true);
    }

    public static void showError(String text) {
        Popup.showMessage(text, true);
    }

    public static void showHint(String text) {
        MenuScreen.showMessage(text);
    }

    public static void showHelp() {
        Popup.showHelp();
    }

    /** A status note that the next dialog replaces, or its OK closes. */
    public static void showStatus(String text, boolean closeOthers) {
        Popup.showPrompt(text, null, Command.okCommand, null, closeOthers);
    }

    public static void setStatus(String text) {
        showStatus(text, true);
    }

    public static void showWaiting() {
        showStatus(Strings.get(363), true);
    }

    public static void setBusy(boolean busy) {
        if (busy) {
            showWaiting();
        } else {
            closeMenu();
        }
    }

    public static void closeMenu() {
        if (Canvas.getCurrentScreen() != null) {
            Canvas.getCurrentScreen().dismissCurrentDialog();
        }
    }

    public static void refresh() {
        closeMenu();
    }

    public static void showConfirm(String text, Command yes, Command no) {
        Popup.showDialog(text, yes, null, no, true);
    }

    public static void showConfirm(String title, String text, Object left, Object middle, Command right, boolean closeOthers) {
        Popup.showDialog(title + "\n" + text, (Command) left, (Command) middle, right, closeOthers);
    }

    public static InputDialog showInputPopup(String title, Command ok, int style, int maxLength) {
        return Popup.showNotice(title, ok, null, maxLength);
    }

    /** Reads the number typed into the open input popup; 0 when there is none. */
    public static int getInput() {
        if (MenuScreen.currentDialog instanceof InputDialog) {
            try {
                return Integer.parseInt(((InputDialog) MenuScreen.currentDialog).getItemText(0).trim());
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    /** Packets 45/6 and 125/1: an invitation answered yes or no (Flow.setFlag); 45/6 sets its own answers. */
    public static void showRequest(int id, String name, String text, byte kind) {
        MenuScreen screen = Canvas.getCurrentScreen();
        Popup.showDialog(name + "\n" + text,
                new Command(Strings.get(580), new SlotEnableAction(MessageHandler.getInstance(), id, screen)), null,
                new Command(Strings.get(300), new SlotDisableAction(MessageHandler.getInstance(), id, screen)), true);
    }

    public static Popup showChoices(int id, String title, int[] modes, String[] labels, byte[] flags, Command[] commands) {
        ScreenBase[] rows = new ScreenBase[labels.length + 1];
        rows[0] = new Heading(title);
        for (int i = 0; i < labels.length; i++) {
            ChoiceItem row = new ChoiceItem(labels[i]);
            row.command = commands[i];
            rows[i + 1] = row;
        }
        PopupPanel panel = createPanel(rows);
        panel.layoutItems(1);
        return panel;
    }

    public static PopupPanel createPanel(ScreenBase[] entries) {
        int height = 0;
        for (int i = 0; i < entries.length; i++) {
            height += entries[i].height;
        }
        PopupPanel panel = new PopupPanel(0, 0, Canvas.width >> 1, height + (Layout.gapSize << 2), true);
        for (int i = 0; i < entries.length; i++) {
            panel.add(entries[i]);
        }
        panel.leftCommand = Command.backCommand;
        return panel;
    }

    /** Packet 122/7: answers the server with the same form. */
    public static void send(int type, int sub, int id, String target, String[] buttons, byte[] flags) {
        Packet packet = new Packet(type);
        packet.writeByte(sub);
        packet.writeInt(id);
        packet.writeUTF(target);
        packet.writeInt(buttons.length);
        for (int i = buttons.length - 1; i >= 0; i--) {
            packet.writeUTF(buttons[i]);
            packet.writeByte(flags[i]);
        }
        Flow.instance.send(packet);
        packet.close();
    }

    /** A server-given command key of a menu row. */
    public static void runCommand(String key) {
        closeMenu();
        Flow.say(key);
    }

    public static void setPlayers(Vector list) {
        players = list;
    }

    /** Packet 44: the purchase options, shown as the purchase list. */
    public static void setNotices(Vector list) {
        notices = list;
        new GameMidlet(list).showScreen(1, true);
    }

    public static void clearLists() {
        notices.removeAllElements();
    }

    /** Packet 21/0: the world is built again from the server's next packets. */
    public static void reload() {
        closeMenu();
        showWaiting();
    }

    /** Leaves whatever is open before the map changes. */
    public static void stopAll() {
        if (Canvas.getCurrentScreen() != null) {
            Canvas.getCurrentScreen().clearDialogs();
        }
    }

    public static void pauseAll() {
        stopAll();
        showWaiting();
    }

    public static void reset() {
        stopAll();
    }

    public static void cinitclone() {
        players = new Vector();
        notices = new Vector();
        rememberLogin = true;
    }

    public static void clears() {
        current = null;
        handler = null;
        gameInfo = null;
        ids = null;
        kinds = null;
        names = null;
        titles = null;
        players = null;
        notices = null;
        url = null;
        guideShown = 0;
        mode = 0;
        pending = 0;
    }
}
