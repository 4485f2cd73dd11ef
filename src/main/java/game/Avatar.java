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
        if (pet != null && (deltaX != 0 || deltaY != 0)) {
            Pet followed = pet;
            int dx;
            if ((dx = followed.owner.posX - followed.posX) < -30) {
                followed.posX = followed.owner.posX + 30;
            } else if (dx > 30) {
                followed.posX = followed.owner.posX - 30;
            }
            int dy;
            if ((dy = followed.owner.posY - followed.posY) < -15) {
                followed.posY = followed.owner.posY + 15;
            } else if (dy > 15) {
                followed.posY = followed.owner.posY - 15;
            }
            if (dx < 0) {
                followed.facing = 0;
            } else {
                followed.facing = 2;
            }
            if (deltaX != 0) {
                if (followed.posY < followed.owner.posY) {
                    followed.posY += 2;
                    if (followed.posY > followed.owner.posY)
                        followed.posY = followed.owner.posY;
                } else if (followed.posY > followed.owner.posY) {
                    followed.posY -= 2;
                    if (followed.posY < followed.owner.posY)
                        followed.posY = followed.owner.posY;
                }
            }
        }
    }

    public final void draw(int camX, int camY) {
        super.draw(camX, camY);
    }

    public final void interact(MapScreen screen) {
        screen.removeWidget(pet);
        Effect effect = ((WorldView)BattleView.state).findEffect(name);
        if (effect != null)
            effect.activate();
    }

    final void setPet(Pet pet) {
        if (this.pet != null) {
            BattleView.state.removeEntity(this.pet);
        }
        this.pet = pet;
        BattleView.state.addEntity(this.pet);
        BattleView.state.addDrawable(this.pet);
    }

    final void removePet(int id) {
        if (pet != null && pet.id == id) {
            BattleView.state.removeEntity(pet);
            pet = null;
        }
    }
}
