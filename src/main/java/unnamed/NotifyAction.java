/*
 * Shows status text 265, then resends the stored request target and data along with the current
 * input.
 */
package unnamed;

public final class NotifyAction implements Callback {
    NotifyAction() {}

    public final void onEvent(Object obj) {
        GameCore.showStatus(Strings.get(265), true);
        Flow.requestWith(RequestState.requestTarget, RequestState.requestData, GameCore.getInput());
    }
}
