/*
 * Resumes the stored MapScreen and clears its tip delay when handle is called.
 */
package game;

public final class MenuCloseListener implements EventListener {

    private final MapScreen target;

    MenuCloseListener(final GameState state, MapScreen source) {
        target = source;
    }

    public final void handle(final Object sender) {
        target.setPaused(false);
        target.setTipDelay(false);
    }
}
