/*
 * Base for timed tasks with pause and finish flags; subclasses supply update and advance.
 */
package unnamed;

public abstract class Ticker {
    public int tickDelay = -1;
    public boolean finished;
    public boolean paused = false;

    public void finish() {
        this.finished = true;
    }

    public abstract void update();

    public abstract void advance(long now);
}
