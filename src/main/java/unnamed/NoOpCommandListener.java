/*
 * Tab listener for Dialog that keeps its owner but ignores every event.
 */
package unnamed;

public final class NoOpCommandListener implements Callback {
    private final Dialog owner;

    NoOpCommandListener(Dialog dialog) {
        this.owner = dialog;
    }

    public final void onEvent(Object data) {
        // Tab events are ignored.
    }
}
