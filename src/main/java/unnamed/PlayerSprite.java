/*
 * Extends Sprite with an optional Companion that follows it. After each update that moves the
 * player, the companion is kept within 30 pixels horizontally and 15 pixels vertically of the
 * owner and given a facing. During horizontal moves it is also eased 2 pixels per update toward
 * the owner's depth. setCompanion and removeCompanion keep the game's button list in step with the
 * field.
 */
package unnamed;

public final class PlayerSprite extends Sprite {
	public Companion companion;

	public PlayerSprite(int id, byte level, Game game) {
		super(id, level, game);
	}

	@Override
	public final void update(long now) {
		int oldX = x;
		int oldY = y;
		super.update(now);
		int dx = x - oldX;
		int dy = y - oldY;
		if (companion != null && (dx != 0 || dy != 0)) {
			int spread = (companion.owner.x - companion.x);
			if (spread < -30) {
				companion.x = companion.owner.x + 30;
			} else if (spread > 30) {
				companion.x = companion.owner.x - 30;
			}
			int depthGap = (companion.owner.y - companion.y);
			if (depthGap < -15) {
				companion.y = companion.owner.y + 15;
			} else if (depthGap > 15) {
				companion.y = companion.owner.y - 15;
			}
			// spread is measured before clamping. For example, owner.x 100 and companion.x 140
			// give -40, which snaps the companion to 130 and sets facing 0.
			if (spread < 0) {
				companion.facing = 0;
			} else {
				companion.facing = 2;
			}
			if (dx != 0) {
				if (companion.y < companion.owner.y) {
					companion.y += 2;
					if (companion.y > companion.owner.y)
						companion.y = companion.owner.y;
				} else if (companion.y > companion.owner.y) {
					companion.y -= 2;
					if (companion.y < companion.owner.y)
						companion.y = companion.owner.y;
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
		// Removes the companion's button before looking up this sprite's trigger by name.
		panel.removeButton(companion);
		Trigger trigger = ((MapStage) Game.game).findTrigger(name);
		if (trigger != null)
			trigger.activate();
	}

	final void setCompanion(Companion comp) {
		if (companion != null)
			Game.game.removeButton(companion);
		companion = comp;
		Game.game.addButton(companion);
		Game.game.addSortedItem(comp);
	}

	final void removeCompanion(int slot) {
		// Only a companion in the given slot is dropped; any other slot leaves it in place.
		if (companion != null && companion.slot == slot) {
			Game.game.removeButton(companion);
			companion = null;
		}
	}
}
