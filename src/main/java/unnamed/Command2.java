package unnamed;

public final class Command2 {
    public int commandId;
    public Object data;
    public String label;
    public Callback listener;
    private static Callback defaultListener;
    public static Command2 okCommand;
    public static Command2 backCommand;

    static {
        Static.regClass(27);
        cinitclone();
    }

    public Command2(String label, Callback listener) {
        this(-1, label, listener);
    }

    public Command2(int commandId, String label, Callback listener) {
        this(-1, label, null, listener);
        this.commandId = commandId;
    }

    public Command2(int commandId, String label, Object data, Callback listener) {
        this.data = data;
        this.commandId = commandId;
        this.label = label;
        this.listener = listener;
    }

    public final void onEvent(Object arguments) {
        if (this.listener != null) {
            this.listener.onEvent(arguments);
        }
    }

    public static void cinitclone() {
        defaultListener = new CommandHandler();
        okCommand = new Command2(-1, Strings.get(6), defaultListener);
        backCommand = new Command2(-2, Strings.get(0), defaultListener);
    }

    public static void clears() {
        defaultListener = null;
        okCommand = null;
        backCommand = null;
    }
}
