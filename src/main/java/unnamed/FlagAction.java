/*
 * On an event, shows status text 552, cancels Flow and sets RequestState's shared cancelled flag.
 */
package unnamed;

public final class FlagAction implements Callback {
    FlagAction(RequestState owner) {}

    public final void onEvent(Object obj) {
        GameCore.showStatus(Strings.get(552), true);
        Flow.cancel();
        RequestState.cancelled = true;
    }
}
