package unnamed;

// Action: reset canvas, set status text, start with the menu's chosen values
public final class ConfirmStartAction implements Callback {
    private final GameCore mainMenu;
    ConfirmStartAction(GameCore menu) {this.mainMenu = menu; }

    public final void onEvent(Object source) {
        Canvas.getCurrentScreen().dismissCurrentDialog();
        GameCore.setStatus(Strings.get(387));
        Flow.startGame(GameCore.getCharacterName(mainMenu), GameCore.getCharacterGender(mainMenu));
    }
}
