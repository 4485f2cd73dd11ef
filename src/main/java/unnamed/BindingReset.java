package unnamed;

public final class BindingReset implements Callback {

    private final GameMidlet screen;

    BindingReset(GameMidlet i) {
        screen = i;
    }

    public final void onEvent(Object base) {
        ((BaseScreen)GameMidlet.getScreen(screen)).command = null;
    }

}
