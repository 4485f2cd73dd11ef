/*
 * Responds to any event by calling Game.clear with a null argument; the event object is ignored.
 */
package game;

public final class ClearAction implements EventListener {

    ClearAction(Game game) {
    }

    public final void onEvent(Object obj) {
        Game.clear(null);
    }
}
