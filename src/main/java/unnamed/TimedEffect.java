package unnamed;

/**
 * Effect ticked each frame by the game screen until it is flagged for removal.
 */
public class TimedEffect {
   public boolean active;
   public byte priority;
   public Sprite owner;
   public byte state;
   public long startTime;

   public TimedEffect(final GameScreen gameScreen, final GameScreen game, final byte priority, final Sprite owner, final Sprite sprite) {
      this.priority = priority;
      this.owner = owner;
      this.active = false;
      this.state = 0;
   }
   public void tick() {
   }
}
