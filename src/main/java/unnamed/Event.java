/*
 * Queued sprite command: type 0 waits time ms, type 1 walks to posX,posY.
 */
package unnamed;

public final class Event
{
    public byte type;
    public int posX;
    public int posY;
    public long time;
    
    public Event(byte type)
    {
        this.type = type;
    }
}
