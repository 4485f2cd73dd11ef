/*
 * Listener that ignores its data, turns the stored network flag on, then closes the screen it was
 * built with.
 */
package game;

public final class FlagEnabler2 implements Listener {
private final int flagId;
private final BaseScreen target;
FlagEnabler2(MessageHandler handler, int flagId, BaseScreen screen) {
  this.flagId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.flagId, true);
  this.target.close();
}
}
