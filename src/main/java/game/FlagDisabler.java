/*
 * Listener that ignores its data, sets the stored flag to false through Network, then closes the
 * stored screen.
 */
package game;

public final class FlagDisabler implements Listener {
private final int flagId;
private final BaseScreen target;
FlagDisabler(MessageHandler handler, int flagId, BaseScreen screen) {
  this.flagId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.flagId, false);
  this.target.close();
}
}
