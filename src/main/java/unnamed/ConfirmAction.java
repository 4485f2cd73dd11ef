/*
 * Handles the reward screen's confirm command: it sends a one-byte request through the shared flow
 * and then leaves the screen.
 */
package unnamed;

public final class ConfirmAction implements Callback {
	private final RewardScreen screen;
    
    ConfirmAction(RewardScreen owner) {
        this.screen = owner;
    }
    
    public final void onEvent(Object data) {
        Packet pkt = new Packet(81);
        pkt.writeByte(89);
        Flow.instance.send(pkt);
        pkt.close();
        screen.goBack(null);
    }
}
