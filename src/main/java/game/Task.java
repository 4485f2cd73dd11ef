/*
 * Abstract unit of work updated with a time delta; id starts at -1 and finish only sets done.
 */
package game;

public abstract class Task {
    public int id;
    public boolean done;
    public boolean locked;

    public Task() {
        this.id = -1;
        this.locked = false;
    }

    public abstract void process();

    public abstract void update(long delta);

    public void finish() {
        done = true;
    }

}
