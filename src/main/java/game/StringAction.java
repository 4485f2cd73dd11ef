/*
 * Listener that ignores its data and sets the game text to the stored string.
 */
package game;

public final class StringAction implements Listener {
private final String text;
StringAction(MessageHandler handler, String statusText) {
  this.text = statusText;
}

public final void handle(Object data) {
  Game.setText(this.text);
}
}
