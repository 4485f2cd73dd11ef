package unnamed;

// An effect of the world screen bound to a sprite; activating it ends it, and the screen drops it
// on its next update (GameScreen.update).
public class Trigger extends TimedEffect {

    public Trigger(GameScreen screen, byte priority, Sprite owner) {
        super(screen, screen, priority, owner, owner);
    }

    public final void activate() {
        this.active = true;
    }
}
