package unnamed;

// Action: show message text then send choice 1 of the start menu
public final class ShowMessageAction implements Callback {
    ShowMessageAction(GameCore menu) {}

    public final void onEvent(Object source) {
        GameCore.showText(Strings.get(363));
        Flow.sendStartChoice(1);
    }
}
