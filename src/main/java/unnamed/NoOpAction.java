package unnamed;

// No-operation action
public final class NoOpAction implements Callback {

    NoOpAction(MessageHandler controller) {}

    public final void onEvent(Object data) {
        // Do nothing
    }
}
