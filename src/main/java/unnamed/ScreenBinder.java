package unnamed;

public final class ScreenBinder implements Callback {

    private final Widget target;
    private final GameMidlet owner;

    ScreenBinder(GameMidlet owner, Widget target) {
        this.owner = owner;
        this.target = target;
    }

    public final void onEvent(Object origin) {
       ( (BaseScreen)GameMidlet.getScreen(owner) ).command = new Command(Strings.get(419), (GameMidlet)Canvas.getCurrentScreen());
        target.command = ((BaseScreen)GameMidlet.getScreen(owner)).command;
    }
}
