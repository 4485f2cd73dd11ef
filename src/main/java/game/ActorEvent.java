/*
 * One queued actor command: type 1 moves to x,y, and type 0 idles for time.
 */
package game;

public final class ActorEvent {
    public ActorEvent(byte type) {
        this.type = type;
    }

    public byte type;

    public int x;

    public int y;

    public long time;
}
