package unnamed;

public class ItemFlags {
    // indexed by action slot: flagsA closes the screen, flagsB sends the action to the server
    private final boolean[] flagsA = new boolean[3];
    private final boolean[] flagsB = new boolean[3];

    public ItemFlags(SelectionScreen owner) {}

    static boolean[] getFlagsA(ItemFlags it) {
        return it.flagsA;
    }

    static boolean[] getFlagsB(ItemFlags it) {
        return it.flagsB;
    }
}
