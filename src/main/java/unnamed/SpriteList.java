/*
 * Keeps sprites in insertion order for index access and keyed by actorId for lookup, with add and
 * remove updating both together.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class SpriteList
{
    private Vector actors;
    private Hashtable actorsById;
    
    public SpriteList()
    {
        this.actors = new Vector();
        this.actorsById = new Hashtable();
    }
    
    public final void add(final Sprite sprite)
    {
        this.actors.addElement(sprite);
        // A duplicate actorId replaces the map entry while the vector keeps both sprites.
        this.actorsById.put(new Integer(sprite.actorId), sprite);
    }
    
    public final Sprite findById(final int actorId)
    {
        return (Sprite)this.actorsById.get(new Integer(actorId));
    }
    
    public final Sprite getAt(final int index)
    {
        return (Sprite)this.actors.elementAt(index);
    }
    
    public final int size()
    {
        return this.actors.size();
    }
    
    public final void remove(final Sprite sprite)
    {
        this.actors.removeElement(sprite);
        // Drops the id's map entry even when another listed sprite shares that id.
        this.actorsById.remove(new Integer(sprite.actorId));
    }
}
