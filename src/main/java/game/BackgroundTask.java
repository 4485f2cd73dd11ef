/*
 * Runnable that calls Network.connect with a ResumeHandler as listener and null as the second
 * argument.
 */
package game;

public final class BackgroundTask implements Runnable {
BackgroundTask(SessionState sessionState) {
}

public final void run() {
  Network.connect(new ResumeHandler(this), null);
}
}
