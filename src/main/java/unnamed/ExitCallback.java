package unnamed;

public final class ExitCallback implements Callback {

	ExitCallback(WorldScreen game) {
	}

	@Override // unnamed.Callback
	public final void onEvent(Object obj) {
		Popup.closeAll();
		Sound.stopAll();
	}
}
