package unnamed;

public final class LogoutCallback implements Callback {

	LogoutCallback(MapStage game) {
	}

	@Override // unnamed.Callback
	public final void onEvent(Object obj) {
		Popup.showHelp();
		Packet out = new Packet(81);
		out.writeByte3(91);
		out.writeByte3(9);
		Flow.instance.send(out);
		out.close();
	}
}
