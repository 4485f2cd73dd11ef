package unnamed;

/**
 * The request prompt: a request to the server (its target and data) waiting for the player's answer.
 * Its commands are TimedRepeatAction (send again), NotifyAction (send with the number typed),
 * ChangeStateAction, FlagAction (cancel) and RefreshAction (show the prompt again).
 */
public final class RequestState {
    public static String requestTarget;
    public static String requestData;
    public static boolean cancelled;
    public long lastRequestTime;

    static {
        Static.regClass(32);
    }

    public RequestState(String target, String data) {
        requestTarget = target;
        requestData = data;
    }

    /** Shows the prompt: the request's text with a number field, send and cancel. */
    public final void refresh() {
        cancelled = false;
        Popup.showNotice(requestData, new Command2(Strings.get(580), new NotifyAction()),
                new Command2(Strings.get(300), new FlagAction(this)), 0);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        requestTarget = null;
        requestData = null;
        cancelled = false;
    }
}
