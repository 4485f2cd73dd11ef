package unnamed;

/**
 * The request prompt: a request to the server (its target and data) waiting for the player's answer,
 * opened when an SMS that the server ordered went out (SmsSentListener).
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

    /**
     * Shows the prompt: the request's text with a number field; send it with the number, ask again
     * (at most every two seconds), or cancel.
     */
    public final void refresh() {
        cancelled = false;
        InputDialog prompt = new InputDialog(requestData, new Command(Strings.get(580), new NotifyAction()),
                new Command(Strings.get(300), new FlagAction(this)), 0);
        prompt.command = new Command(Strings.get(386), new TimedRepeatAction(this));
        prompt.show(true);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        requestTarget = null;
        requestData = null;
        cancelled = false;
    }
}
