/*
 * Keeps actors in insertion order for index access and in a Hashtable keyed by slotId for lookup,
 * updating both together.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

public final class ActorList {
    public final void addItem(Actor item) {
        items.addElement(item);
        // A duplicate slotId replaces the earlier lookup entry, but both actors stay in the list.
        byId.put(new Integer(item.slotId), item);
    }
    public final Actor getById(int id) {
        return (Actor) byId.get(new Integer(id));
    }
    public final Actor getAt(int at) {
        return (Actor) items.elementAt(at);
    }
    public final int getCount() {
        return items.size();
    }
    public final void removeItem(Actor item) {
        items.removeElement(item);
        byId.remove(new Integer(item.slotId));
    }

    private Vector items = new Vector();
    private Hashtable byId = new Hashtable();
}
