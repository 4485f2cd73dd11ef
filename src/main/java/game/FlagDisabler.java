package game;

public final class FlagDisabler implements Listener {
private final int actionId;
private final BaseScreen target;
FlagDisabler(MessageHandler handler, int flagId, BaseScreen screen) {
  this.actionId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.actionId, false);
  this.target.close();
}
}
