package unnamed;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MGOMidlet extends MIDlet {
    private static boolean created;

    /**
     * The host may create the MIDlet again in the same VM after a destroy; the classes' static state
     * then still holds the last run, so a second instance resets it through {@link Static}.
     */
    public MGOMidlet() {
        if (created) {
            new Static().reset();
        }
        created = true;
    }

    protected void destroyApp(boolean unconditional) {
        GameCore.destroy();
    }

    protected void pauseApp() {
        GameCore.pause();
    }

    protected void startApp() {
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current == null) {
            // nothing shown yet: set up the core once, then start it
            if (Canvas.instance == null) {
                GameCore.init(this);
            }
            GameCore.start();
        } else {
            GameCore.resume();
        }
    }
}
