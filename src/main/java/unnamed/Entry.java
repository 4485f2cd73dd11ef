package unnamed;

// A texture slot of the world, looked up by id (Game.getEntry).
public final class Entry {
}
