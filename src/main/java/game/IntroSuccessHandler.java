/*
 * Shows the fetched intro text under INTRO, falling back to string 223 when the result is null.
 */
package game;

public final class IntroSuccessHandler implements EventListener {

    IntroSuccessHandler(IntroLoader introLoader) {
    }

    public final void onEvent(Object obj) {
        Game.showText("INTRO", Strings.get(222), obj == null ? Strings.get(223) : (String) obj);
    }
}
