/*
 * A labeled command with an id, optional data and a Listener; fire passes its argument to the
 * listener and does nothing when none is set. Static backCommand (id -1) and exitCommand (id -2)
 * share one DismissHandler, so firing either with a suitable event closes the active screen.
 */
package game;

public final class Message {
    public Object data;
    public String label;
    public int id;
    public Listener listener;

    private static Listener defaultListener;
    public static Message backCommand;
    public static Message exitCommand;

    static {
        Static.regClass(27);
        cinitclone();
    }

    public Message(String label, Listener listener) {
        this(-1, label, listener);
    }

    /**
     * Leaves data null; the -1 passed on is replaced by id straight after.
     */
    public Message(int id, String label, Listener listener) {
        this(-1, label, null, listener);
        this.id = id;
    }

    public Message(int id, String label, Object data, Listener listener) {
        this.data = data;
        this.id = id;
        this.label = label;
        this.listener = listener;
    }

    public final void fire(Object e) {
        if (this.listener != null) {
            this.listener.handle(e);
        }
    }

    public static void cinitclone() {
        defaultListener = new DismissHandler();

        backCommand = new Message
            (-1, Text.get(6), defaultListener);
        exitCommand = new Message
            (-2, Text.get(0), defaultListener);
    }
    
    public static void clears() {
        defaultListener = null;
        backCommand = null;
        exitCommand = null;
    }

}
