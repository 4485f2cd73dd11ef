/*
 * Sets the flag for its slot to true through Flow.setFlag, then dismisses the current dialog on
 * the stored screen; the controller argument is discarded.
 */
package unnamed;

// Alternative slot enable action
// Same behavior as SlotEnableAction
public final class SlotEnableAltAction implements Callback {

    private final int slot;
    private final MenuScreen screen;

    SlotEnableAltAction(MessageHandler controller, int slot, MenuScreen screen) {
        this.slot = slot;
        this.screen = screen;
    }

    public final void onEvent(Object data) {
        Flow.setFlag(slot, true);
        screen.dismissCurrentDialog();
    }
}
