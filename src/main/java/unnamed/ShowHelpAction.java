package unnamed;

// Action: reset canvas, set status text
public final class ShowHelpAction implements Callback {
    ShowHelpAction(GameCore menu) {}

    public final void onEvent(Object source) {
        Canvas.getCurrentScreen().dismissCurrentDialog();
        GameCore.setStatus(Strings.get(46));
    }
}
