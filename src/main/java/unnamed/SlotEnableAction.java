package unnamed;

// Slot enable action
// Sets a flag and closes the parent screen
public final class SlotEnableAction implements Callback {

    private final int slot;
    private final MenuScreen screen;

    SlotEnableAction(MessageHandler controller, int slot, MenuScreen screen) {
        this.slot = slot;
        this.screen = screen;
    }

    public final void onEvent(Object data) {
        Flow.setFlag(slot, true);
        screen.dismissCurrentDialog();
    }
}
