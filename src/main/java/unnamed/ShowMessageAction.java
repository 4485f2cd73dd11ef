package unnamed;

// Action: show message text then open screen 1
public final class ShowMessageAction implements Callback {
    ShowMessageAction(GameCore menu) {}

    public final void onEvent(Object source) {
        GameCore.showText(Strings.get(363));
        Flow.showScreen(1);
    }
}
