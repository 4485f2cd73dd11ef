/*
 * Runs on a failed intro fetch, showing an INTRO text screen with strings 222 and 223.
 */
package game;

public final class IntroFailureHandler implements EventListener {

    IntroFailureHandler(IntroLoader introLoader) {
    }

    public final void onEvent(Object obj) {
        Game.showText("INTRO", Strings.get(222), Strings.get(223));
    }
}
