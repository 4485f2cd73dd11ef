/*
 * Opens the page named by string 291 through Game.openPage, passing true.
 */
package game;

public final class OpenAboutAction implements EventListener {

    OpenAboutAction(Game game) {
    }

    public final void onEvent(Object obj) {
        Game.openPage(Strings.get(291), true);
    }
}
