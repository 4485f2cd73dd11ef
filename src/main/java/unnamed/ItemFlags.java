package unnamed;

public class ItemFlags {
    // indexed by action slot: whether the action closes the screen, and whether it is sent to the server
    private final boolean[] closesScreen = new boolean[3];
    private final boolean[] sendsAction = new boolean[3];

    public ItemFlags(SelectionScreen owner) {}

    static boolean[] getClosesScreen(ItemFlags it) {
        return it.closesScreen;
    }

    static boolean[] getSendsAction(ItemFlags it) {
        return it.sendsAction;
    }
}
