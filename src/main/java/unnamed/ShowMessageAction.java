package unnamed;

// Action: show message text then open screen 1
public final class ShowMessageAction implements Callback {
    ShowMessageAction(MainMenu menu) {}

    public final void onAction(Object source) {
        MainMenu.showText(Strings.get(363));
        Flow.showScreen(1);
    }
}
