package unnamed;

// Open a menu via action callback
public final class OpenSettingsAction implements Callback {
    OpenSettingsAction(GameCore menu) {}

    public final void onEvent(Object source) {
        GameCore.openMenu(Strings.get(291), true);
    }
}
