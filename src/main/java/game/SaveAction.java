/*
 * Dismisses the current screen, shows string 387, then passes the target game's save name and data
 * to Network.save.
 */
package game;

public final class SaveAction implements EventListener {

    private final Game target;


    SaveAction(Game game) {
        target = game;
    }

    @Override
    public final void onEvent(Object obj) {
        DisplayManager.getCurrent().dismiss();
        Game.showMessage(Strings.get(387));
        Network.save(Game.saveName(target), Game.saveData(target));
    }
}
