package lib;

import java.util.Vector;

/**
 * Holds the numbers of the classes that registered their static state, and resets that state:
 * every registered class is cleared, then built anew, in the order it registered.
 */
public abstract class Stack {
    private final Vector ids;

    protected Stack(Vector ids) {
        this.ids = ids;
    }

    public abstract void cinitclones(int i);

    public abstract void clears(int i);

    /** Empties and rebuilds the static state of every registered class. */
    public final void reset() {
        for (int i = 0; i < ids.size(); i++) {
            clears(((Integer) ids.elementAt(i)).intValue());
        }
        for (int i = 0; i < ids.size(); i++) {
            cinitclones(((Integer) ids.elementAt(i)).intValue());
        }
    }
}
