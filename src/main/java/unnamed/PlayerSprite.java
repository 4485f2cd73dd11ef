package unnamed;

public final class PlayerSprite extends Sprite {
	public Companion companion;

	public PlayerSprite(int id, byte level, Game game) {
		super(id, level, game);
	}

	@Override
	public final void update(long diff) {
		int oldX = x;
		int oldY = y;
		super.update(diff);
		int dx = x - oldX;
		int dy = y - oldY;
		if (companion != null && (dx != 0 || dy != 0)) {
			Companion pet = companion;
			int moveDx = dx;
			int spread = (pet.owner.x - pet.x);
			if (spread < -30) {
				pet.x = pet.owner.x + 30;
			} else if (spread > 30) {
				pet.x = pet.owner.x - 30;
			}
			int depthGap = (pet.owner.y - pet.y);
			if (depthGap < -15) {
				pet.y = pet.owner.y + 15;
			} else if (depthGap > 15) {
				pet.y = pet.owner.y - 15;
			}
			if (spread < 0) {
				pet.facing = 0;
			} else {
				pet.facing = 2;
			}
			if (moveDx != 0) {
				if (pet.y < pet.owner.y) {
					pet.y += 2;
					if (pet.y > pet.owner.y)
						pet.y = pet.owner.y;
				} else if (pet.y > pet.owner.y) {
					pet.y -= 2;
					if (pet.y < pet.owner.y)
						pet.y = pet.owner.y;
				}
			}
		}
	}

	@Override
	public final void draw(int offX, int offY) {
		super.draw(offX, offY);
	}

	@Override
	public final void onInput(GameScreen panel) {
		panel.removeButton(companion);
		Trigger tg = ((MapStage) Game.game).findTrigger(name);
		if (tg != null)
			tg.activate();
	}

	final void setCompanion(Companion comp) {
		if (companion != null)
			Game.game.removeButton(companion);
		companion = comp;
		Game.game.addButton(companion);
		Game.game.addSortedItem(comp);
	}

	final void removeCompanion(int slot) {
		if (companion != null && companion.slot == slot) {
			Game.game.removeButton(companion);
			companion = null;
		}
	}
}
