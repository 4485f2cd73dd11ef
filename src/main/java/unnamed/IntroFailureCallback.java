/*
 * Shows the INTRO message with its default text when the intro request fails.
 */
package unnamed;

// Failure callback: show default message
public final class IntroFailureCallback implements Callback {
    IntroFailureCallback(StartupTask task) {}

    public final void onEvent(Object data) {
        GameCore.showMessage("INTRO", Strings.get(222), Strings.get(223));
    }
}
