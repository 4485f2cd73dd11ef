package unnamed;

public final class HideMenuCallback implements Callback {
	private final GameScreen panel;

	HideMenuCallback(MapStage game, GameScreen p) {
		panel = p;
	}

	@Override
	public final void onEvent(Object obj) {
		panel.setHintsVisible(false);
		panel.setMenuEnabled(false);
	}
}
