/*
 * Ignores the event object, calls Game.continueGame, then passes 2 to Network.send.
 */
package game;

public final class ContinueAction implements EventListener {

    ContinueAction(Game game) {
    }

    public final void onEvent(Object obj) {
        Game.continueGame();
        Network.send(2);
    }
}
