package unnamed;

// Success callback: show message if returned, else default
public final class IntroSuccessCallback implements Callback {
    IntroSuccessCallback(StartupTask task) {}

    public final void onEvent(Object data) {
        GameCore.showMessage("INTRO", Strings.get(222), data == null ? Strings.get(223) : (String) data);
    }
}
