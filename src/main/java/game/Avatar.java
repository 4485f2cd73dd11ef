/*
 * Runs Actor's movement and makes the pet follow. Whenever the character's position changes, the
 * pet is pulled back into a box 30 px wide and 15 px tall on each side of its owner, turned toward
 * the owner, and eased toward the owner's row. setPet and removePet keep the pet registered in
 * BattleView.state, and interact takes the pet off a screen before firing an effect looked up by
 * name.
 */
package game;

/**
 * Thể hiện nhân vật có pet đi theo
 */
public final class Avatar extends Actor {

    public Pet pet;

    public Avatar(int id, byte facing, BattleView state) {
        super(id, facing, state);
    }

    public final void update(long delta) {
        int oldX = posX;
        int oldY = posY;
        super.update(delta);
        int deltaX = posX - oldX;
        int deltaY = posY - oldY;
        // The pet only follows on updates where the character actually moved.
        if (pet != null && (deltaX != 0 || deltaY != 0)) {
            int dx;
            // dx keeps the gap measured before clamping, and facing uses it. Example: owner at 100
            // and pet at 50 gives dx 50, so the pet jumps to 70 and gets facing 2.
            if ((dx = pet.owner.posX - pet.posX) < -30) {
                pet.posX = pet.owner.posX + 30;
            } else if (dx > 30) {
                pet.posX = pet.owner.posX - 30;
            }
            int dy;
            if ((dy = pet.owner.posY - pet.posY) < -15) {
                pet.posY = pet.owner.posY + 15;
            } else if (dy > 15) {
                pet.posY = pet.owner.posY - 15;
            }
            if (dx < 0) {
                pet.facing = 0;
            } else {
                pet.facing = 2;
            }
            // Horizontal movement slides the pet 2 px per update toward the owner's Y, and it is
            // clamped so it never overshoots.
            if (deltaX != 0) {
                if (pet.posY < pet.owner.posY) {
                    pet.posY += 2;
                    if (pet.posY > pet.owner.posY)
                        pet.posY = pet.owner.posY;
                } else if (pet.posY > pet.owner.posY) {
                    pet.posY -= 2;
                    if (pet.posY < pet.owner.posY)
                        pet.posY = pet.owner.posY;
                }
            }
        }
    }

    public final void draw(int camX, int camY) {
        super.draw(camX, camY);
    }

    public final void interact(MapScreen screen) {
        screen.removeWidget(pet);
        // BattleView.state must be a WorldView here or the cast throws; the effect is activated
        // only if one is found.
        Effect effect = ((WorldView)BattleView.state).findEffect(name);
        if (effect != null)
            effect.activate();
    }

    /**
     * The old pet leaves the entity list before the new one is added to both the entity and draw
     * lists.
     */
    final void setPet(Pet pet) {
        if (this.pet != null) {
            BattleView.state.removeEntity(this.pet);
        }
        this.pet = pet;
        BattleView.state.addEntity(this.pet);
        BattleView.state.addDrawable(this.pet);
    }

    /**
     * The pet is dropped only when the id matches, so a non-matching id leaves it untouched.
     */
    final void removePet(int id) {
        if (pet != null && pet.id == id) {
            BattleView.state.removeEntity(pet);
            pet = null;
        }
    }
}
