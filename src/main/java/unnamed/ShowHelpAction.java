package unnamed;

// Action: reset canvas, set status text
public final class ShowHelpAction implements Callback {
    ShowHelpAction(MainMenu menu) {}

    public final void onAction(Object source) {
        MainCanvas.getInstance().reset();
        MainMenu.setStatus(Strings.get(46));
    }
}
