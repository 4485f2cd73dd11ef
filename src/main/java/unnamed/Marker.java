package unnamed;

// A point of a level, such as a spawn place of the given type. Markers belong to one level:
// GameScreen.setLevel drops them from its drawing list.
public final class Marker extends GameObject {
    public byte type;

    public Marker(byte type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
