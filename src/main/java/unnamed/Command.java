/*
 * A menu or soft-key command with a label, an id, optional data and a listener; onEvent forwards
 * its argument to that listener. okCommand and backCommand share one CommandHandler, and
 * cinitclone builds them again after clears drops them.
 */
package unnamed;

public final class Command {
    public int commandId;
    public Object data;
    public String label;
    public Callback listener;
    private static Callback defaultListener;
    public static Command okCommand;
    public static Command backCommand;

    static {
        Static.regClass(27);
        cinitclone();
    }

    public Command(String label, Callback listener) {
        this(-1, label, listener);
    }

    /**
     * Delegates with -1 and then overwrites the id, so the given id wins and data stays null.
     */
    public Command(int commandId, String label, Callback listener) {
        this(-1, label, null, listener);
        this.commandId = commandId;
    }

    public Command(int commandId, String label, Object data, Callback listener) {
        this.data = data;
        this.commandId = commandId;
        this.label = label;
        this.listener = listener;
    }

    /**
     * Without a listener the event is dropped.
     */
    public final void onEvent(Object arguments) {
        if (this.listener != null) {
            this.listener.onEvent(arguments);
        }
    }

    public static void cinitclone() {
        defaultListener = new CommandHandler();
        okCommand = new Command(-1, Strings.get(6), defaultListener);
        backCommand = new Command(-2, Strings.get(0), defaultListener);
    }

    public static void clears() {
        defaultListener = null;
        okCommand = null;
        backCommand = null;
    }
}
