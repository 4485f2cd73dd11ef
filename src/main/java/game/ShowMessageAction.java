/*
 * Dismisses the current screen and shows string 46 through Game.showMessage.
 */
package game;

public final class ShowMessageAction implements EventListener {

    ShowMessageAction(Game game) {
    }

    public final void handle(Object obj) {
        DisplayManager.getCurrent().dismiss();
        Game.showMessage(Strings.get(46));
    }
}
