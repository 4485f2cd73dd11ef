/*
 * Shows the exit prompt, then cancels all pending ImageLoader loads.
 */
package game;

public final class LogoutListener implements EventListener {

    LogoutListener(WorldView hud) {
        
    }

    public final void perform(final Object sender) {
        Dialog.showExitPrompt();
        ImageLoader.cancelAll();
    }
}
