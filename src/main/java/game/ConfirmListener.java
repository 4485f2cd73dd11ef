/*
 * Sends a fixed confirmation packet to the server, then leaves the reward screen.
 */
package game;

public final class ConfirmListener implements Listener {
	private final RewardScreen screen;
	
	ConfirmListener(RewardScreen screen) {
		this.screen = screen;
	}
	
	public final void handle(Object object) {
		Packet packet = new Packet(81);
		packet.writeByte(89);
		Network.connection.send(packet);
		packet.close();
		screen.navigateTo((BaseScreen) null);
	}
}
