/*
 * Listener that ignores its data, turns the stored network flag off, then closes the screen it was
 * built with.
 */
package game;

public final class FlagDisabler2 implements Listener {
private final int flagId;
private final BaseScreen target;
FlagDisabler2(MessageHandler handler, int flagId, BaseScreen screen) {
  this.flagId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.flagId, false);
  this.target.close();
}
}
