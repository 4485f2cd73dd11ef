/*
 * Shows string 363 through Game.showError, then passes 1 to Network.send.
 */
package game;

public final class ErrorAction implements EventListener {

    ErrorAction(Game game) {
    }

    public final void onEvent(Object obj) {
        Game.showError(Strings.get(363));
        Network.send(1);
    }
}
