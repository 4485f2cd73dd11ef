/*
 * Listener whose handle does nothing and whose constructor ignores its argument.
 */
package game;

public final class NoopAction implements Listener {
NoopAction(MessageHandler handler) {
}

public final void handle(Object data) {
}
}
