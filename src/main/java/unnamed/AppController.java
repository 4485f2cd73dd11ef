package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

public final class AppController implements Callback {

    /** Shows the popup whose command 1 starts the refresh worker. */
    public final void launchMenu() {
        Popup.showDialog(Strings.get(82), 
            new Command(1, Strings.get(580), this), 
            null, Command.okCommand, true);
    }

    /** Shutdown and reset the game */
    static void shutdown() {
        // Clear state
        unnamed.SplashScreen.resetGameState();
        
        // End current game screen
        if (MessageHandler.instance.screen != null) {
            Game.shutdown();
        }
        
        new LoginScreen().end(0);
        try { Thread.sleep(100L); } catch (InterruptedException ie) {}
        
        GfxUtil.clearCaches();
        Game.player = null;
        MessageHandler.clearState();
        Flow.instance = null;
    }

    /** Shows a popup whose command 48 opens the given URL */
    public final void openUrl(String message, String url) {
        GameCore.url = url;
        Popup.showDialog(message, 
            new Command(48, Strings.get(116), this), 
            null, Command.okCommand);
        MenuScreen.currentDialog.visible = true;
    }

    /** Callback dispatcher */
    public final void onEvent(Object data) {
        Command cmd = (Command)((Object[])data)[0];
        
        switch (cmd.commandId) {
            case 1:
                GameCore.setBusy(true);
                new Thread(new WorkerTask(this)).start();
                break;
                
            case 2:  // Open URL in browser
                String url = (String)cmd.data;
                try {
                    Canvas.getCurrentScreen().dismissCurrentDialog();
                    Canvas.instance.midlet.platformRequest(url);
                } catch (ConnectionNotFoundException cnfe) {
                    // ignored
                }
                break;
                
            case 48: // Close current screen and open the stored URL
                try {
                    Canvas.getCurrentScreen().dismissCurrentDialog();
                    Canvas.instance.midlet.platformRequest(GameCore.url);
                } catch (ConnectionNotFoundException cnfe) {
                    // ignored
                }
                break;
        }
    }
}
