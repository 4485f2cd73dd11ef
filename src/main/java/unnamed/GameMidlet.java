package unnamed;

import java.util.Vector;

/**
 * The purchase list: one row per option of packet 44 (InfoItem). A row of type 0 carries the SMS
 * syntax; focusing it binds the select command (ScreenBinder), other rows clear it (BindingReset).
 * Selecting confirms and sends the SMS through Flow.sendSms, which calls back onEvent with the
 * gateway's answer, or with null when the SMS failed.
 */
public final class GameMidlet extends MenuScreen implements Callback {
    private final BaseScreen list;
    public SmsInfo smsInfo;

    public GameMidlet(Vector options) {
        super(true);
        screenId = "SMS";
        list = new BaseScreen(0, Layout.titleBarHeight, Canvas.width, Canvas.height - Layout.titleBarHeight - Layout.buttonHeight);
        list.scrollable = true;
        for (int i = 0; i < options.size(); i++) {
            InfoItem option = (InfoItem) options.elementAt(i);
            Widget row = new Widget(option, 0, 0, Canvas.width, Layout.barWidth);
            row.listener = option.itemType == 0 ? (Callback) new ScreenBinder(this, row) : new BindingReset(this);
            list.add(row);
        }
        list.layoutItems(1);
        rootContainer.add(list);
        commandRight = new Command(Strings.get(0), this);
    }

    /** Shown with its first row focused, so that the row binds its command. */
    public void showScreen(int delta, boolean addToHistory) {
        super.showScreen(delta, addToHistory);
        list.getDefaultChild().requestFocus();
    }

    static BaseScreen getScreen(GameMidlet screen) {
        return screen.list;
    }

    public final void closeMenu() {
        GameCore.closeMenu();
    }

    public void onEvent(Object data) {
        if (!(data instanceof Object[])) {
            // the answer of Flow.sendSms: null when the SMS was not sent or not paid
            if (data == null) {
                GameCore.showError(Strings.get(553));
            } else {
                GameCore.showInfo((String) data);
            }
            return;
        }
        Command command = (Command) ((Object[]) data)[0];
        if (command == commandRight) {
            goBack(this);
            return;
        }
        ScreenBase focused = list.getActiveChild(true);
        if (focused instanceof Widget) {
            InfoItem option = (InfoItem) ((Widget) focused).item;
            smsInfo = new SmsInfo(Strings.get(344) + option.userName + " " + Flow.sessionId + " "
                    + Canvas.instance.midlet.getAppProperty("RefCode"), option.refCode);
            GameCore.showConfirm(option.getSubtitle(), new Command(Strings.get(580), new SmsCommandAction(this)), Command.backCommand);
        }
    }
}
