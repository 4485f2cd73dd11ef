/*
 * On any event, clears the command of the screen GameMidlet.getScreen returns for its midlet.
 */
package unnamed;

public final class BindingReset implements Callback {

    private final GameMidlet screen;

    BindingReset(GameMidlet screen) {
        this.screen = screen;
    }

    public final void onEvent(Object data) {
        GameMidlet.getScreen(screen).command = null;
    }

}
