/*
 * Shows status text 386 on every event, but resends the stored request through Flow only when more
 * than two seconds have passed since the owner's last send.
 */
package unnamed;

public final class TimedRepeatAction implements Callback {
    private final RequestState owner;

    TimedRepeatAction(RequestState owner) {
        this.owner = owner;
    }

    public final void onEvent(Object obj) {
        GameCore.showStatus(Strings.get(386), true);
        // send again at most once every two seconds
        if (System.currentTimeMillis() - this.owner.lastRequestTime > 2000L) {
            Flow.request(RequestState.requestTarget, RequestState.requestData);
            // Updated only when a request is sent, so events that are held back do not extend the
            // wait.
            this.owner.lastRequestTime = System.currentTimeMillis();
        }
    }
}
