package unnamed;

// Exit action: resets main menu and sends choice 2 of the start menu
public final class ExitAction implements Callback {
    ExitAction(GameCore menu) {}
    public final void onEvent(Object source) {
        GameCore.resetMenu();
        Flow.sendStartChoice(2);        
    }
}
