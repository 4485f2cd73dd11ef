package unnamed;

// Callback passed to Flow.load; reloads the current screen if it is a LoginScreen
public final class PageRefreshHandler implements Callback {

    PageRefreshHandler(WorkerTask outer) {}

    /** Page refresh callback after async load */
    public final void onEvent(Object result) {
        MenuScreen screen = Canvas.getCurrentScreen();
        if (screen instanceof LoginScreen) {
            ((LoginScreen)screen).reload();
        }
    }
}
