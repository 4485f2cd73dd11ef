/*
 * Listener that refreshes the current screen only when it is a LoginForm and leaves other screens
 * alone.
 */
package game;

public final class ResumeHandler implements Listener {
ResumeHandler(BackgroundTask task) {
}

public final void handle(Object data) {
  BaseScreen screen;
  if ((screen = DisplayManager.getCurrentScreen()) instanceof LoginForm) {
    ((LoginForm)screen).refresh();
  }
}
}
