package unnamed;

// Clear action: clears main menu
public final class ClearAction implements Callback {
    ClearAction(GameCore menu) {}
    public final void onEvent(Object source) {
        GameCore.clear(null);
    }
}
