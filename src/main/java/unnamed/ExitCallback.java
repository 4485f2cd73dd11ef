/*
 * When fired, shows the help popup and stops all sounds.
 */
package unnamed;

public final class ExitCallback implements Callback {

	ExitCallback(MapStage game) {
	}

	@Override // unnamed.Callback
	public final void onEvent(Object obj) {
		Popup.showHelp();
		Sound.stopAll();
	}
}
