/*
 * Passes every event on to the owning RequestState's refresh and ignores the event object.
 */
package unnamed;

public final class RefreshAction implements Callback {
    private final RequestState owner;

    RefreshAction(RequestState owner) {
        this.owner = owner;
    }

    public final void onEvent(Object obj) {
        this.owner.refresh();
    }
}
