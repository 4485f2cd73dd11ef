package unnamed;

import javak.microedition.midlet.MiDlet;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public class MGOMidlet extends MiDlet {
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
