/*
 * Fetches Network.introSource, routing the result to a success handler or a failure handler.
 */
package game;

public final class IntroLoader implements Runnable {

    IntroLoader(Game game) {
    }

    public final void run() {
        Network.fetch(Network.introSource, new IntroSuccessHandler(this), new IntroFailureHandler(this));
    }
}
