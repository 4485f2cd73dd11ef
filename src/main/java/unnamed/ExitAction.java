package unnamed;

// Exit action: resets main menu and opens screen 2
public final class ExitAction implements Callback {
    ExitAction(MainMenu menu) {}
    public final void onAction(Object source) {
        MainMenu.resetMenu();
        Flow.showScreen(2);        
    }
}
