package unnamed;

public final class LogoutCallback implements Callback {

	LogoutCallback(WorldScreen game) {
	}

	@Override // unnamed.Callback
	public final void onAction(Object obj) {
		Popup.closeAll();
		Message out = new Message(81);
		out.writeByte(91);
		out.writeByte(9);
		Flow.instance.send(out);
		out.close();
	}
}
