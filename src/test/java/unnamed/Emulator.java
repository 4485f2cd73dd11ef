package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import stubs.GameServer;
import stubs.SmsBilling;

/**
 * Starts the MIDlet once per test run under MicroEmulator's headless launcher, with the game-server
 * stand-in on free local ports, and drives it as a player would: keys and typed text.
 */
final class Emulator {
    static GameServer server;
    static SmsBilling billing;

    private Emulator() {
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new GameServer(0, 0);
        server.start();
        System.setProperty("Server-Port", String.valueOf(server.gamePort()));
        System.setProperty("Config-Url", "http://localhost:" + server.httpPort() + "/");
        billing = new SmsBilling(0);
        billing.start();
        System.setProperty("Sms-Url", "http://localhost:" + billing.port() + "/");
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "unnamed.MGOMidlet"});
        waitFor("the login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Back to a fresh login screen, as after a logout. */
    static void toLoginScreen() throws InterruptedException {
        synchronized (Canvas.instance) {
            Flow.quit();
        }
        waitFor("a fresh login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen && MenuScreen.dialogs.isEmpty());
    }

    /** Types the nick and password into a fresh login screen and presses fire to log in. */
    static LoginScreen login(String nick, String pass, boolean remember) throws InterruptedException {
        toLoginScreen();
        LoginScreen screen = (LoginScreen) Canvas.getCurrentScreen();
        synchronized (Canvas.instance) {
            screen.nickField.setText(nick);
            screen.passField.setText(pass);
            screen.rememberItem.selected = remember;
        }
        key(-5);
        return screen;
    }

    /** Logs in an unknown nick, which the server refuses, then creates its character. */
    static void createAccount(String nick, String pass) throws InterruptedException {
        login(nick, pass, true);
        waitFor("the server's refusal", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        key(-5);
        waitFor("the refusal to close", () -> MenuScreen.dialogs.isEmpty());
        key(-6);
        key(-5);
        waitFor("character creation", () -> MenuScreen.currentDialog instanceof OptionsScreen);
        key(-5);
        waitFor("the name prompt", () -> MenuScreen.currentDialog instanceof InputDialog);
        synchronized (Canvas.instance) {
            ((InputDialog) MenuScreen.currentDialog).contentBox.setText(nick);
        }
        key(-6);
        waitFor("character creation again", () -> MenuScreen.currentDialog instanceof OptionsScreen);
        key(-6);
        waitFor("the confirm", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).leftCommand != null);
        key(-6);
        waitFor("the world", () -> Canvas.getCurrentScreen() instanceof MapStage);
    }

    /** Fires a command of a dialog as its soft key would. */
    static void command(Callback listener, int id) throws InterruptedException {
        synchronized (Canvas.instance) {
            Command command = new Command(id, "", listener);
            command.onEvent(new Object[] {command, null});
        }
        Thread.sleep(150);
    }

    /** Presses and releases a key, then lets a few frames run. */
    static void key(int code) throws InterruptedException {
        Canvas.instance.keyPressed(code);
        Canvas.instance.keyReleased(code);
        Thread.sleep(150);
    }
}
