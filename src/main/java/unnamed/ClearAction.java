package unnamed;

// Clear action: clears main menu
public final class ClearAction implements Callback {
    ClearAction(MainMenu menu) {}
    public final void onAction(Object source) {
        MainMenu.clear(null);
    }
}
