package unnamed;

// Open a menu via action callback
public final class OpenOptionAction implements Callback {
    OpenOptionAction(GameCore menu) {}
    public final void onEvent(Object data) {
        GameCore.openMenu(Strings.get(350), true);
    }
}
