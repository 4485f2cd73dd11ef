package javak.microedition.midlet;

import javax.microedition.midlet.MIDlet;

import unnamed.Static;

/**
 * Base of the MIDlet. The host may create the MIDlet again in the same VM after a destroy; the classes'
 * static state then still holds the last run, so a second instance resets it through {@link Static}.
 */
public abstract class MiDlet extends MIDlet {
    private static boolean created;

    protected MiDlet() {
        if (created) {
            new Static().reset();
        }
        created = true;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
