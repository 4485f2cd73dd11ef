package unnamed;

// Packet 74: the SMS the server ordered went out; the request prompt sends its order data back
// with the gateway's answer (Flow.request, answered by -36).
public final class SmsSentListener implements Callback {
    private final String order;

    SmsSentListener(MessageHandler handler, String order) {
        this.order = order;
    }

    public final void onEvent(Object answer) {
        new RequestState(this.order, (String) answer).refresh();
    }
}
