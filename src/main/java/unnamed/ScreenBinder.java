/*
 * On an event, creates a Command titled with string 419 on the getScreen screen and shares that
 * command with the target widget.
 */
package unnamed;

public final class ScreenBinder implements Callback {

    private final Widget target;
    private final GameMidlet owner;

    ScreenBinder(GameMidlet owner, Widget target) {
        this.owner = owner;
        this.target = target;
    }

    public final void onEvent(Object origin) {
       GameMidlet.getScreen(owner).command = new Command(Strings.get(419), (GameMidlet)Canvas.getCurrentScreen());
        target.command = GameMidlet.getScreen(owner).command;
    }
}
