package unnamed;

// Action: reset canvas, set status text, start with the menu's chosen values
public final class ConfirmStartAction implements Callback {
    private final MainMenu mainMenu;
    ConfirmStartAction(MainMenu menu) {this.mainMenu = menu; }

    public final void onAction(Object source) {
        MainCanvas.getInstance().reset();
        MainMenu.setStatus(Strings.get(387));
        Flow.startGame(MainMenu.getStartMode(mainMenu), MainMenu.getStartOption(mainMenu));
    }
}
