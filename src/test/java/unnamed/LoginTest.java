/*
 * Checks login against the test game server running in MicroEmulator: entering the world, saving
 * or dropping the nick, the server's error for a wrong password, a blank nick stopped before any
 * connection, and the config and intro text fetched over HTTP. Every test starts from a fresh
 * login screen through Emulator.login, while the emulator and server are shared with the other
 * test classes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 3 and 5 against the game-server stand-in: config and intro over HTTP, login, remember. */
public class LoginTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        // The account has to exist before any test logs in, because the server refuses an unknown
        // nick.
        Emulator.createAccount("ann", "secret");
    }

    @Test
    public void loginEntersTheWorldAndRemembersTheNick() throws Exception {
        Emulator.login("ann", "secret", true);
        Emulator.waitFor("the world", () -> Canvas.getCurrentScreen() instanceof MapStage);
        assertEquals("ann", Game.player.name);
        // A new LoginScreen fills its nick field from what was saved, so this shows that remember
        // kept the nick.
        assertEquals("ann", new LoginScreen().nickField.getText());
    }

    @Test
    public void loginWithoutRememberForgetsTheSavedNick() throws Exception {
        Emulator.login("ann", "secret", false);
        Emulator.waitFor("the world", () -> Canvas.getCurrentScreen() instanceof MapStage);
        // Logging in with remember off removes the saved nick, so a new screen starts with an
        // empty field.
        assertNull(Strings.load("nick"));
        assertEquals("", new LoginScreen().nickField.getText());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginScreen screen = Emulator.login("ann", "wrong", true);
        Emulator.waitFor("the error", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        // The refusal opens over the same login screen object instead of replacing it.
        assertTrue(Canvas.getCurrentScreen() == screen);
    }

    @Test
    public void emptyNickIsRefusedBeforeConnecting() throws Exception {
        Emulator.login("  ", "secret", true);
        Emulator.waitFor("the error", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
        // Flow.instance stays null, which shows that the blank nick never started a connection.
        assertNull(Flow.instance);
    }

    @Test
    public void configAndIntroComeFromTheServer() throws Exception {
        // Flow.result holds the fetched config, which has to carry the port the emulator was given
        // at start.
        assertTrue(Flow.result.indexOf("port=" + Emulator.server.gamePort()) >= 0);
        // A one-element array lets either lambda store its result; the wait below ends once it is
        // no longer null.
        String[] intro = new String[1];
        Flow.request(Flow.introSource, data -> intro[0] = (String) data, data -> intro[0] = "failed");
        Emulator.waitFor("the intro", () -> intro[0] != null);
        assertEquals("Intro text of the stand-in server.", intro[0]);
    }
}
