/*
 * On an event, closes the menu, shows string 435, then sends an SMS on the screen's channel and
 * number.
 */
package unnamed;

public final class SmsCommandAction implements Callback {

    private final GameMidlet screen;

    SmsCommandAction(GameMidlet screen) {
        this.screen = screen;
    }

    public final void onEvent(Object base) {
        screen.closeMenu();
        GameCore.showMessage(Strings.get(435));
        Flow.sendSms(screen.smsInfo.channel, "sms://"+screen.smsInfo.number, screen, screen);
    }
}
