package javak.microedition.lcdui;

/** Base of the game canvas: MIDP's full-screen-capable Canvas. It keeps no static state of its own. */
public abstract class Kalvaz extends javax.microedition.lcdui.Canvas {
    public static void cinitclone() {
    }

    public static void clears() {
    }
}
