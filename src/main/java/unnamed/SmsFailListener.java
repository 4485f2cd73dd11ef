package unnamed;

// Packet 74: the ordered SMS could not be sent; the request is dropped.
public final class SmsFailListener implements Callback {

    SmsFailListener(MessageHandler handler) {
    }

    public final void onEvent(Object data) {
        Flow.cancel();
    }
}
