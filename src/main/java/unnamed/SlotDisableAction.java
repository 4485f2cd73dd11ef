package unnamed;

// Slot disable action
// Clears a flag and closes the parent screen
public final class SlotDisableAction implements Callback {

    private final int slot;
    private final MenuScreen screen;

    SlotDisableAction(MessageHandler controller, int slot, MenuScreen screen) {
        this.slot = slot;
        this.screen = screen;
    }

    public final void onEvent(Object data) {
        Flow.setFlag(slot, false);
        screen.dismissCurrentDialog();
    }
}
