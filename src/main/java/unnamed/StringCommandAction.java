/*
 * Passes the stored key to GameCore.runCommand on each event, ignoring the event data and the
 * controller.
 */
package unnamed;

// Executes a string-based command
public final class StringCommandAction implements Callback {

    private final String key;

    StringCommandAction(MessageHandler controller, String key) {
        this.key = key;
    }

    public final void onEvent(Object data) {
        GameCore.runCommand(key);
    }
}
