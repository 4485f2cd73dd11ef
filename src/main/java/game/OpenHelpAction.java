/*
 * Opens the page named by string 350 through Game.openPage, passing true.
 */
package game;

public final class OpenHelpAction implements EventListener {

    OpenHelpAction(Game game) {
    }

    public final void onEvent(Object obj) {
        Game.openPage(Strings.get(350), true);
    }
}
