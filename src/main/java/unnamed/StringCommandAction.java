package unnamed;

// Executes a string-based command
public final class StringCommandAction implements Callback {

    private final String key;

    StringCommandAction(GameController controller, String key) {
        this.key = key;
    }

    public final void onEvent(Object data) {
        MainMenu.runCommand(key);
    }
}
