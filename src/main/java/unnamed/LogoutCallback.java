/*
 * Shows the help popup, then sends a packet of type 81 carrying bytes 91 and 9, and closes it.
 */
package unnamed;

public final class LogoutCallback implements Callback {

	LogoutCallback(MapStage game) {
	}

	@Override // unnamed.Callback
	public final void onEvent(Object obj) {
		Popup.showHelp();
		Packet out = new Packet(81);
		out.writeByte(91);
		out.writeByte(9);
		Flow.instance.send(out);
		out.close();
	}
}
