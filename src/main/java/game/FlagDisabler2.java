package game;

public final class FlagDisabler2 implements Listener {
private final int actionId;
private final BaseScreen target;
FlagDisabler2(MessageHandler handler, int flagId, BaseScreen screen) {
  this.actionId = flagId;
  this.target = screen;
}

public final void handle(Object data) {
  Network.setFlag(this.actionId, false);
  this.target.close();
}
}
