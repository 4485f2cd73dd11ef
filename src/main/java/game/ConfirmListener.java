package game;

public final class ConfirmListener implements Listener {
	private final RewardScreen screen;
	
	ConfirmListener(RewardScreen screen) {
		this.screen = screen;
	}
	
	public final void handle(Object object) {
		PacketReader reader = new PacketReader(81);
		reader.writeByte2(89);
		Network.connection.send(reader);
		reader.close();
		screen.navigateTo((BaseScreen) null);
	}
}
