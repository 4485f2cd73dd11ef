/*
 * When fired, hides hints and disables the menu on the screen given at construction.
 */
package unnamed;

public final class HideMenuCallback implements Callback {
	private final GameScreen panel;

	HideMenuCallback(MapStage game, GameScreen screen) {
		panel = screen;
	}

	@Override
	public final void onEvent(Object obj) {
		panel.setHintsVisible(false);
		panel.setMenuEnabled(false);
	}
}
