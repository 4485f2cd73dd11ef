/*
 * Listener for help, URL and shutdown actions: its dialogs carry Message objects with ids, and
 * handle dispatches on that id. Id 1 marks the game busy and starts a BackgroundTask thread, id 2
 * opens the message's URL, and id 48 closes the current screen and opens Game.url, which openUrl
 * sets beforehand.
 */
package game;

import javax.microedition.io.ConnectionNotFoundException;

public final class SessionState implements Listener {
public final void showHelp() {
  Dialog.showDialog(Strings.get(82), new Message(1, Strings.get(580), this), null, Game.okCommand, true);
}

/**
 * Tears down battle and session state, shows the login form in state 0, clears the image cache
 * after a short sleep, and drops the network connection last.
 */
static void shutdown() {
  SplashScreen.resetGame();
  if (MessageHandler.instance.battleView != null) {
    BattleView.shutdown();
  }
  new LoginForm().setState(0);
  try {
    Thread.sleep(100L);
  } catch (InterruptedException e) {}
  ImageUtil.clearCache();
  BattleView.player = null;
  MessageHandler.resetBattle();
  Network.connection = null;
}

public final void openUrl(String title, String url) {
  Game.url = url;
  Dialog.showDialog(title, new Message(48, Strings.get(116), this), null, Game.okCommand);
  BaseScreen.currentDialog.hidden = true;
}

public final void handle(Object data) {
  Message message = (Message)((Object[])data)[0];
  switch (message.id) {
  case 2: {
    String url = (String)message.data;
    try {
      DisplayManager.instance.midlet.platformRequest(url);
      return;
    } catch (ConnectionNotFoundException e) {
      return;
    }
  }
  case 1: {
    Game.setBusy(true);
    (new Thread(new BackgroundTask(this))).start();
    return;
  }
  case 48: {
    try {
      DisplayManager.getCurrentScreen().close();
      DisplayManager.instance.midlet.platformRequest(Game.url);
      return;
    } catch (ConnectionNotFoundException e) {
      return;
    }
  }
  }
}
}
