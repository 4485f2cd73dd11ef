package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 6 and 7: the MIDlet starts into the login screen, whose start menu opens character creation. */
public class StartupTest {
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
        ScreenBase[] order = {screen.nickField, screen.passField, screen.rememberItem, screen.rememberItem,
                screen.passField};
        int[] keys = {0, -2, -2, -2, -1};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != 0) {
                Emulator.key(keys[i]);
            }
            assertTrue("step " + i, order[i].focused);
        }
    }

    @Test
    public void stringTableAndSettingsKeptInTheRecordStore() {
        assertEquals("#580", Strings.get(580));
        Strings.store("guide", "1");
        assertEquals("1", Strings.load("guide"));
        Strings.store("guide", "2");
        assertEquals("2", Strings.load("guide"));
        Strings.remove("guide");
        assertNull(Strings.load("guide"));
    }

    @Test
    public void characterCreationConfirmAsksForTheNameAndBackReturnsToLogin() throws Exception {
        Emulator.toLoginScreen();
        Emulator.key(-6);
        Emulator.waitFor("the start menu", () -> Canvas.getCurrentScreen().popupMenu != null);
        Emulator.key(-5);
        Emulator.waitFor("character creation", () -> MenuScreen.currentDialog instanceof OptionsScreen);
        Emulator.key(-6);
        Emulator.waitFor("the name prompt first", () -> MenuScreen.currentDialog instanceof MessageDialog2);
        Emulator.key(-7);
        Emulator.waitFor("character creation again", () -> MenuScreen.currentDialog instanceof OptionsScreen);

        Emulator.key(-7);
        Emulator.waitFor("a fresh login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen
                && MenuScreen.dialogs.isEmpty());
        assertNull(Canvas.getCurrentScreen().popupMenu);
    }
}
