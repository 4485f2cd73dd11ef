/*
 * These tests boot the emulated MIDlet once and then drive it with key codes and soft-button
 * commands, reading static state such as Canvas.getCurrentScreen(), MenuScreen.currentDialog and
 * Flow.result. Each screen test first calls Emulator.toLoginScreen, so a test can run after any
 * other. The config test swaps Flow's static URL and result for a loopback HTTP server and
 * restores both in finally. Text formatting and the record-store string table are checked
 * directly, without the UI.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 6 and 7: the MIDlet starts into the login screen, whose start menu opens character creation. */
public class StartupTest {
    /**
     * Runs once before all tests of the class, so every test shares one running emulator.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    @Test
    public void theSplashLoadsTheFontsAndOpensTheLoginScreen() throws Exception {
        Emulator.toLoginScreen();
        assertTrue(TextFont.fontImage != null && TextFont.defaultFont.getHeight() > 0);
    }

    @Test
    public void loginScreenFocusMovesAlongItsFieldsWithoutWrapping() throws Exception {
        Emulator.toLoginScreen();
        LoginScreen screen = (LoginScreen) Canvas.getCurrentScreen();
        // The expected focused item after each step. The third -2 leaves focus on rememberItem
        // instead of wrapping to nickField, and -1 steps back to passField.
        ScreenBase[] order = {screen.nickField, screen.passField, screen.rememberItem, screen.rememberItem,
                screen.passField};
        // A 0 presses no key, so step 0 checks the focus the screen opens with.
        int[] keys = {0, -2, -2, -2, -1};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != 0) {
                Emulator.key(keys[i]);
            }
            assertTrue("step " + i, order[i].focused);
        }
    }

    @Test
    public void aConfigWithoutItsLengthIsReadToItsEnd() throws Exception {
        // Port 0 takes any free port on loopback; a backlog of 1 is enough for the one request.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Reads the request once, then answers HTTP/1.0 with no Content-Length. Closing the socket
        // in try-with-resources marks the end of the body.
        Thread answer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\nx=1".getBytes("UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        // Saves the static URL and config so the finally block can put them back for the other
        // tests.
        String url = Flow.baseUrl;
        String config = Flow.result;
        Flow.baseUrl = "http://localhost:" + server.getLocalPort() + "/";
        try {
            // Runs the fetch on the test thread, so Flow.result is set once run returns.
            new HttpFetchTask(null, null).run();
            assertEquals("x=1", Flow.result);
        } finally {
            Flow.baseUrl = url;
            Flow.result = config;
            server.close();
        }
    }

    @Test
    public void shortCountsKeepTheirLeadingZerosAndWrappingEndsOnAWideGlyph() {
        // 1005 becomes "1.00k", not "1k": two decimals are kept even when they are zeros.
        assertEquals("1.00k", Formatter.formatShortCount(1005));
        assertEquals("2.05M", Formatter.formatShortCount(2050000));
        // A width of 1 puts each glyph on its own line, so "abc" gives 3 lines.
        assertEquals(3, TextFont.defaultFont.wrapText("abc", 1).length);
        // The three newlines between a and b give four lines, two of them empty.
        assertEquals(4, TextFont.defaultFont.wrapText("a\n\n\nb", 100).length);
    }

    @Test
    public void theSoftButtonCommandRunsTheLeftCommand() throws Exception {
        Emulator.toLoginScreen();
        // Command 0 is the screen's left command, which opens the start menu popup.
        Emulator.command(Canvas.getCurrentScreen(), 0);
        Emulator.waitFor("the start menu", () -> Canvas.getCurrentScreen().popupMenu != null);
        Emulator.toLoginScreen();
    }

    @Test
    public void stringTableAndSettingsKeptInTheRecordStore() {
        // An id with no text comes back as "#" and its number.
        assertEquals("#580", Strings.get(580));
        Strings.store("guide", "1");
        assertEquals("1", Strings.load("guide"));
        // A second store under the same key replaces the value rather than adding to it.
        Strings.store("guide", "2");
        assertEquals("2", Strings.load("guide"));
        Strings.remove("guide");
        assertNull(Strings.load("guide"));
    }

    @Test
    public void characterCreationConfirmAsksForTheNameAndBackReturnsToLogin() throws Exception {
        Emulator.toLoginScreen();
        // -6 opens the start menu; -5 then picks character creation from it.
        Emulator.key(-6);
        Emulator.waitFor("the start menu", () -> Canvas.getCurrentScreen().popupMenu != null);
        Emulator.key(-5);
        Emulator.waitFor("character creation", () -> MenuScreen.currentDialog instanceof OptionsScreen);
        // -6 on character creation opens the name prompt before anything else; -7 closes it back
        // to the options.
        Emulator.key(-6);
        Emulator.waitFor("the name prompt first", () -> MenuScreen.currentDialog instanceof InputDialog);
        Emulator.key(-7);
        Emulator.waitFor("character creation again", () -> MenuScreen.currentDialog instanceof OptionsScreen);

        // A second -7 leaves creation for a new login screen with an empty dialog stack and no
        // popup.
        Emulator.key(-7);
        Emulator.waitFor("a fresh login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen
                && MenuScreen.dialogs.isEmpty());
        assertNull(Canvas.getCurrentScreen().popupMenu);
    }
}
