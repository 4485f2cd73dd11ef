package unnamed;

// Open a menu via action callback
public final class OpenOptionAction implements Callback {
    OpenOptionAction(MainMenu menu) {}
    public final void onAction(Object data) {
        MainMenu.openMenu(Strings.get(350), true);
    }
}
