package unnamed;

// Open a menu via action callback
public final class OpenSettingsAction implements Callback {
    OpenSettingsAction(MainMenu menu) {}

    public final void onAction(Object source) {
        MainMenu.openMenu(Strings.get(291), true);
    }
}
