package game;

public final class ConfirmListener implements Listener {
	private final RewardScreen screen;
	
	ConfirmListener(RewardScreen screen) {
		this.screen = screen;
	}
	
	public final void handle(Object object) {
		Packet reader = new Packet(81);
		reader.writeByte(89);
		Network.connection.send(reader);
		reader.close();
		screen.navigateTo((BaseScreen) null);
	}
}
