/*
 * Switches Flow to state 1 on every event, whatever object it carries.
 */
package unnamed;

public final class ChangeStateAction implements Callback {
    ChangeStateAction(RequestState owner) {}

    public final void onEvent(Object obj) {
        Flow.changeState(1);
    }
}
