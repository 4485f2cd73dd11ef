/*
 * Sets the flag for its slot to false through Flow.setFlag, then dismisses the current dialog of
 * the stored screen; the controller argument is not kept.
 */
package unnamed;

// Alternative slot disable action
public final class SlotDisableAltAction implements Callback {

    private final int slot;
    private final MenuScreen screen;

    SlotDisableAltAction(MessageHandler controller, int slot, MenuScreen screen) {
        this.slot = slot;
        this.screen = screen;
    }

    public final void onEvent(Object data) {
        Flow.setFlag(slot, false);
        screen.dismissCurrentDialog();
    }
}
