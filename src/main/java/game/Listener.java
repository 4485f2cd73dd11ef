package game;

/**
 * Callback taking one untyped event, as Message.fire passes it on.
 */
public interface Listener {
    void handle(Object e);
}
