/*
 * Drives whole sessions as bob: buying through the SMS billing server, which answers unpaid unless
 * billing.paid is set, logging out, pausing and resuming, and destroying and restarting the
 * MIDlet. Every test enters the world again through enterWorld, so each one starts on the map no
 * matter how the previous test ended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 29 and 30: purchases end unpaid, logout, and a restart after destroy. */
public class SessionTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        Emulator.createAccount("bob", "pw");
    }

    private static void enterWorld() throws Exception {
        // Remember is on, which logoutReturnsToTheLoginScreen relies on when it expects the nick
        // to be filled in.
        Emulator.login("bob", "pw", true);
        Emulator.waitFor("the world", () -> Canvas.getCurrentScreen() instanceof MapStage);
    }

    @Test
    public void purchasesReachTheBillingStandInAndEndUnpaid() throws Exception {
        enterWorld();
        // Counting from the current size keeps the check valid when earlier tests have already
        // sent billing messages.
        int sent = Emulator.billing.received.size();
        // Command 0 on ShowMessageAction opens the purchase list, which is a GameMidlet screen.
        Emulator.command(new ShowMessageAction(GameCore.current), 0);
        Emulator.waitFor("the purchase list", () -> Canvas.getCurrentScreen() instanceof GameMidlet);
        Emulator.key(-5);
        Emulator.waitFor("the confirm", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).leftCommand != null);
        Emulator.key(-6);
        // One new billing message arrives, is answered unpaid, and leads to the kind 0 failure
        // dialog.
        Emulator.waitFor("the unpaid SMS", () -> Emulator.billing.received.size() == sent + 1);
        Emulator.waitFor("the failure message", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        assertTrue(Emulator.billing.received.lastElement().toString().indexOf("bob") >= 0);

        enterWorld();
        // ExitAction sends a second billing message, after which the server's reply opens a
        // ChoiceMenu.
        Emulator.command(new ExitAction(GameCore.current), 0);
        Emulator.waitFor("the ordered SMS", () -> Emulator.billing.received.size() == sent + 2);
        Emulator.waitFor("the server's message", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
    }

    @Test
    public void aPaidOrderedSmsOpensTheRequestPromptThatTheServerAnswers() throws Exception {
        enterWorld();
        // With billing paid, the same exit path opens a request prompt whose target starts with
        // "order-".
        Emulator.billing.paid = true;
        try {
            Emulator.command(new ExitAction(GameCore.current), 0);
            Emulator.waitFor("the request prompt", () -> MenuScreen.currentDialog instanceof InputDialog
                    && RequestState.requestTarget != null);
            assertTrue(RequestState.requestTarget.startsWith("order-"));
            synchronized (Canvas.instance) {
                ((InputDialog) MenuScreen.currentDialog).contentBox.setText("1234");
            }
            Emulator.key(-6);
            // The prompt closing and Flow.pendingRequest clearing together show that the server
            // answered the typed code.
            Emulator.waitFor("the server's answer", () -> Flow.pendingRequest == null
                    && !(MenuScreen.currentDialog instanceof InputDialog));
        } finally {
            // billing is shared by every test, so paid is reset even when an assertion above
            // fails.
            Emulator.billing.paid = false;
        }
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        enterWorld();
        Emulator.command(new LogoutCallback((MapStage) Canvas.getCurrentScreen()), 0);
        Emulator.waitFor("the login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen);
        // Logout clears Game.game, and the nick is filled in because enterWorld logged in with
        // remember on.
        assertNull(Game.game);
        assertEquals("bob", ((LoginScreen) Canvas.getCurrentScreen()).nickField.getText());
    }

    @Test
    public void theLogoutConfirmsRightKeyOnlyClosesIt() throws Exception {
        enterWorld();
        MenuScreen world = Canvas.getCurrentScreen();
        // Command 303 on the game screen opens the logout confirm; key -7 must only close it,
        // keeping the world and the connection.
        Emulator.command(Game.game, 303);
        Emulator.waitFor("the confirm", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
        Emulator.key(-7);
        Emulator.waitFor("the confirm to close", () -> MenuScreen.dialogs.isEmpty());
        assertTrue(Canvas.getCurrentScreen() == world && Flow.instance.connected);
    }

    @Test
    public void pauseStopsTheLoopAndResumeKeepsTheScreen() throws Exception {
        enterWorld();
        MenuScreen world = Canvas.getCurrentScreen();
        MGOMidlet midlet = (MGOMidlet) Canvas.instance.midlet;
        midlet.pauseApp();
        // The first sleep lets a frame that is already running finish before the counter is
        // sampled; 300 ms with no new frame then shows the loop has stopped.
        Thread.sleep(200);
        int frame = Canvas.frameCounter;
        Thread.sleep(300);
        assertEquals(frame, Canvas.frameCounter);
        midlet.startApp();
        // Resuming has to start frames again on the same screen object, not on a new one.
        Emulator.waitFor("the loop", () -> Canvas.frameCounter > frame);
        assertTrue(Canvas.getCurrentScreen() == world);
    }

    @Test
    public void restartAfterDestroyBeginsFromCleanState() throws Exception {
        enterWorld();
        MGOMidlet restarted;
        synchronized (Canvas.instance) {
            // destroy runs under the Canvas lock, as other direct changes to game state do here.
            GameCore.destroy();
        }
        restarted = new MGOMidlet();
        // These checks run before startApp, so they show that destroy cleared the statics and the
        // new MIDlet's constructor did not set them.
        assertNull(Canvas.instance);
        assertNull(GameCore.gameInfo);
        assertNull(LoginScreen.nick);
        assertTrue(MenuScreen.dialogs.isEmpty());
        restarted.startApp();
        Emulator.waitFor("the login screen", () -> Canvas.getCurrentScreen() instanceof LoginScreen);
        // Entering the world again shows that the restarted MIDlet can still log in.
        enterWorld();
    }
}
