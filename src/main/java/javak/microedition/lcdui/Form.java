package javak.microedition.lcdui;

/** Slot 34 of the static-state registry; it keeps no static state of its own. */
public class Form {
    public static void cinitclone() {
    }

    public static void clears() {
    }
}
