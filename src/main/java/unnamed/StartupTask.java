package unnamed;

// Runnable that requests the intro content and shows it through the callbacks
public final class StartupTask implements Runnable {
    StartupTask(GameCore menu) {}

    public final void run() {
        // Request 'INTRO' content
        Flow.request(Flow.introSource, new IntroSuccessCallback(this), new IntroFailureCallback(this));
    }
}
