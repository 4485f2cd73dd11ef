package game;

public final class FlagEnabler implements Listener {
private final int actionId;
private final BaseScreen target;
FlagEnabler(MessageHandler handler, int flagId, BaseScreen screen) {
  this.actionId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.actionId, true);
  this.target.close();
}
}
