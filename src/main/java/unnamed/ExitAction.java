package unnamed;

// Exit action: resets main menu and opens screen 2
public final class ExitAction implements Callback {
    ExitAction(GameCore menu) {}
    public final void onEvent(Object source) {
        GameCore.resetMenu();
        Flow.showScreen(2);        
    }
}
