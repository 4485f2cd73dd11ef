package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 9-14 against the stand-in: the map, walking, portals, NPC talk, the tutorial, the world menu. */
public class WorldTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        // Creates wendy once, so every enter below can log in without creating a character.
        Emulator.createAccount("wendy", "pw");
    }

    /** A fresh login of wendy: the first map at spawn 0, with no dialog open. */
    static void enter(String nick) throws Exception {
        Emulator.login(nick, "pw", true);
        // The NPC with id -1 must be present too, so the map's sprites have arrived, not just the
        // screen.
        Emulator.waitFor("the map and its NPC", () -> Canvas.getCurrentScreen() instanceof MapStage && Game.findSprite(-1) != null);
        // Takes the Canvas.instance lock so the UI thread does not change the dialogs while they
        // are cleared.
        synchronized (Canvas.instance) {
            Canvas.getCurrentScreen().clearDialogs();
        }
    }

    /** Holds a key down for a while, as a player walking. */
    static void hold(int code, long ms) throws InterruptedException {
        // Presses, waits, then releases, so the distance walked grows with ms.
        Canvas.instance.keyPressed(code);
        Thread.sleep(ms);
        Canvas.instance.keyReleased(code);
    }

    /** A private field of the program, read as a player sees it on screen. */
    static Object field(Object target, Class c, String name) throws Exception {
        // setAccessible lets the test read private fields such as lines.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The text of a message box or a speech bubble (their wrapped lines). */
    static String text(Object box) throws Exception {
        String[] lines = (String[]) field(box, box.getClass(), "lines");
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Joins the trimmed wrapped lines with single spaces, so a startsWith check does not
            // depend on where the text wraps.
            b.append(i > 0 ? " " : "").append(lines[i].trim());
        }
        return b.toString();
    }

    static void place(int x, int y) {
        synchronized (Canvas.instance) {
            Game.player.x = x;
            Game.player.y = y;
        }
    }

    @Test
    public void enteringTheWorldSetsTheMapAndItsSprites() throws Exception {
        enter("wendy");
        synchronized (Canvas.instance) {
            // Map 1 is 24 by 16 cells of 16 px. The spawn x of 4 * 16 + 8 = 72 is the middle of
            // column 4.
            assertEquals(1, GameCore.gameInfo.levelId);
            assertEquals(24 * 16, Game.game.level.width);
            assertEquals(16 * 16, Game.game.level.height);
            assertEquals("wendy", Game.player.name);
            assertEquals(4 * 16 + 8, Game.player.x);
            assertEquals("Trưởng làng", Game.findSprite(-1).name);
            assertTrue(Game.findSprite(1) != null);
        }
    }

    @Test
    public void canMoveStopsAtTheEdgesAndBlockedCells() throws Exception {
        enter("wendy");
        Level level = Game.game.level;
        // Points just outside each edge can't be entered; x = 8 shows that column 0 is blocked,
        // and cell (12, 3) is blocked too.
        assertFalse(level.canMove(-1, 40));
        assertFalse(level.canMove(40, -1));
        assertFalse(level.canMove(level.width, 40));
        assertFalse(level.canMove(40, level.height));
        assertFalse(level.canMove(8, 40));
        assertFalse(level.canMove(12 * 16 + 4, 3 * 16 + 4));
        // Cell (1, 1) and a point in the last column on row 7 are open.
        assertTrue(level.canMove(16 + 4, 16 + 4));
        assertTrue(level.canMove(level.width - 16 + 2, 7 * 16 + 2));
        // Holding -3 for 1.5 s must leave the player outside the blocked column 0.
        hold(-3, 1500);
        assertTrue(Game.player.x >= 16);
    }

    @Test
    public void walkingSendsTheTurnsOfThePathToTheOthers() throws Exception {
        // walt receives wendy's packet 27 as another player on the map.
        TestClient other = TestClient.login(Emulator.server.gamePort(), "walt");
        try {
            enter("wendy");
            int id = Game.player.actorId;
            hold(-4, 500);
            hold(-2, 400);
            int[] path = null;
            while (path == null) {
                // Packet 27 carries the actor id, a byte, a 1, a count, then that many ints read
                // as x, y pairs. Packets of other actors are skipped.
                DataInputStream in = other.next(27).getInputStream();
                if (in.readInt() == id) {
                    in.readByte();
                    assertEquals(1, in.readInt());
                    path = new int[in.readInt()];
                    for (int i = 0; i < path.length; i++) {
                        path[i] = in.readInt();
                    }
                }
            }
            int n = path.length;
            // Only the turns are sent: start, corner and end make 3 pairs (6 ints), and one more
            // pair is allowed.
            assertTrue("a few turns, not every step: " + n, n >= 6 && n <= 8);
            // The first leg keeps y and grows x, the last keeps that x and grows y, and the final
            // pair is where the player stands.
            assertEquals(path[1], path[3]);
            assertTrue(path[2] > path[0]);
            assertEquals(path[2], path[n - 2]);
            assertTrue(path[n - 1] > path[3]);
            assertEquals(Game.player.x, path[n - 2]);
            assertEquals(Game.player.y, path[n - 1]);
        } finally {
            other.close();
        }
    }

    @Test
    public void aStepTowardATargetKeepsTheSlopeOfTheWholeDistance() throws Exception {
        enter("wendy");
        Sprite me = Game.player;
        synchronized (Canvas.instance) {
            int x = me.x;
            int y = me.y;
            int speed = me.speed;
            // The target is 2s+1 to the right and 2s down, for speed s. One update moves s along x
            // and s * 2s / (2s + 1) along y, truncated to s - 1; for s = 4 that is 32 / 9 = 3.
            me.moveTo(x + 2 * speed + 1, y + 2 * speed);
            me.update(System.currentTimeMillis());
            assertEquals(x + speed, me.x);
            assertEquals("speed * 2 speed / (2 speed + 1)", y + speed - 1, me.y);
            // Gives back the start as the target, so later updates do not carry on toward the test
            // target.
            me.moveTo(x, y);
        }
    }

    @Test
    public void collinearPointsBetweenTwoOthersAreDropped() {
        // True when the middle point lies on the segment between the other two, horizontally or
        // vertically.
        assertTrue(Formatter.isCollinearBetween(new TracePoint(0, 5, 0), new TracePoint(4, 5, 0), new TracePoint(9, 5, 0)));
        assertTrue(Formatter.isCollinearBetween(new TracePoint(3, 9, 0), new TracePoint(3, 4, 0), new TracePoint(3, 0, 0)));
        // A turn, or a middle point beyond the end, keeps the point.
        assertFalse(Formatter.isCollinearBetween(new TracePoint(0, 5, 0), new TracePoint(4, 5, 0), new TracePoint(4, 9, 0)));
        assertFalse(Formatter.isCollinearBetween(new TracePoint(0, 5, 0), new TracePoint(9, 5, 0), new TracePoint(4, 5, 0)));
    }

    @Test
    public void walkingIntoThePortalLoadsTheOtherMap() throws Exception {
        enter("wendy");
        // x = 23 * 16 - 10 = 358 lies in column 22, so the 500 ms hold of -4 walks into the
        // portal.
        place(23 * 16 - 10, 8 * 16);
        hold(-4, 500);
        Emulator.waitFor("the second map", () -> GameCore.gameInfo.levelId == 2 && Canvas.getCurrentScreen() instanceof MapStage);
        synchronized (Canvas.instance) {
            // Map 2 is 20 cells wide, a Banner is the newest animation, and it has no NPC -1.
            assertEquals(20 * 16, Game.game.level.width);
            assertTrue(MenuScreen.animations.lastElement() instanceof Banner);
            assertEquals(null, Game.findSprite(-1));
        }
    }

    @Test
    public void talkingToTheNpcShowsItsChoicesAndTheAnswers() throws Exception {
        enter("wendy");
        place(7 * 16 + 4, 7 * 16 - 2);
        // Gives the game loop time to see the new place before fire is pressed.
        Thread.sleep(200);
        Emulator.key(-5);
        Emulator.waitFor("the NPC's choices", () -> MenuScreen.currentDialog instanceof PopupPanel);
        Emulator.key(-2);
        Emulator.key(-7);
        Emulator.waitFor("the answer", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        assertTrue(text(MenuScreen.currentDialog).startsWith("Đi theo con đường"));
        Emulator.key(-5);
        Emulator.waitFor("the answer to close", () -> MenuScreen.dialogs.isEmpty());
        Emulator.key(-5);
        Emulator.waitFor("the choices again", () -> MenuScreen.currentDialog instanceof PopupPanel);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-7);
        // ChoiceItem appears to be a Heading too, so the options dialog is told apart by a first
        // child that is a Heading but not a ChoiceItem.
        Emulator.waitFor("the dialog of options", () -> MenuScreen.currentDialog instanceof PopupPanel
                && ((PopupPanel) MenuScreen.currentDialog).getChild(0) instanceof Heading
                && !(((PopupPanel) MenuScreen.currentDialog).getChild(0) instanceof ChoiceItem));
        PopupPanel options = (PopupPanel) MenuScreen.currentDialog;
        // Children 1 to 3 must be laid out top to bottom.
        assertTrue(options.getChild(1).y < options.getChild(2).y && options.getChild(2).y < options.getChild(3).y);
        Emulator.key(-5);
        Emulator.waitFor("the answer to the option", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        assertTrue(text(MenuScreen.currentDialog).startsWith("Luyện tập mỗi ngày"));
    }

    @Test
    public void theTutorialPagesAndCloses() throws Exception {
        Emulator.createAccount("tess", "pw");
        Emulator.waitFor("the tutorial", () -> MenuScreen.currentDialog instanceof GuidePage);
        Popup tour = MenuScreen.currentDialog;
        // The first page has no left command; -7 pages forward and gives the left command id 2.
        assertEquals(null, tour.leftCommand);
        Emulator.key(-7);
        assertEquals(2, tour.leftCommand.commandId);
        Emulator.key(-7);
        // After the second page turn, the longest page must still start on the screen.
        assertTrue("the longest page's top is on the screen", tour.y >= 0);
        Emulator.key(-7);
        assertEquals(3, tour.rightCommand.commandId);
        // -6 pages back, and the right command goes from id 3 to 1; two more -7 presses then close
        // the tour.
        Emulator.key(-6);
        assertEquals(1, tour.rightCommand.commandId);
        Emulator.key(-7);
        Emulator.key(-7);
        Emulator.waitFor("the tutorial to close", () -> !MenuScreen.dialogs.contains(tour));

        // a guide whose art is not loaded lays each page out again
        StringBuffer longPage = new StringBuffer();
        for (int i = 0; i < 40; i++) {
            longPage.append("chữ ");
        }
        // The art key "no-art" loads nothing, so command 1 lays out the 40-word page again and the
        // height grows.
        GuidePage guide = new GuidePage(-1, "no-art", new String[] {"a", longPage.toString()}, 0);
        int height = guide.height;
        Emulator.command(guide, 1);
        assertTrue(guide.height > height);
    }

    @Test
    public void theWorldMenusOpenWhatTheyCall() throws Exception {
        // wade stands on the map, so the interaction menu opened by -5 is headed with his nick.
        TestClient other = TestClient.login(Emulator.server.gamePort(), "wade");
        try {
            enter("wendy");
            Emulator.key(-5);
            Emulator.waitFor("the interaction menu", () -> MenuScreen.currentDialog instanceof PopupPanel);
            assertEquals("wade", ((Heading) ((PopupPanel) MenuScreen.currentDialog).getChild(0)).text);
            Emulator.key(-7);
            assertTrue(ChatScreen.isActive);
            enter("wendy");
            Emulator.key(-7);
            assertTrue(ChatScreen.isActive);
            enter("wendy");
            MapStage stage = (MapStage) Game.game;
            // -6 opens the world menu and -5 on its first item shows the text field.
            Emulator.key(-6);
            assertTrue(stage.menuOpen);
            Emulator.key(-5);
            assertTrue(stage.textField.visible);
            enter("wendy");
            Emulator.key(-6);
            Emulator.key(-4);
            Emulator.key(-4);
            Emulator.key(-4);
            Emulator.key(-5);
            Emulator.waitFor("the mailbox", () -> Canvas.getCurrentScreen() instanceof ContactsScreen);
            enter("wendy");
            GameScreen before = Game.game;
            Emulator.key(-6);
            // Eleven -4 steps reach the item that makes the server send the map again; a new
            // Game.game shows it came.
            for (int i = 0; i < 11; i++) {
                Emulator.key(-4);
            }
            Emulator.key(-5);
            Emulator.waitFor("the map sent again", () -> Game.game != before && Canvas.getCurrentScreen() instanceof MapStage);
        } finally {
            other.close();
        }
    }

    @Test
    public void theMenuClosesBeforeTheScreenOrPromptItOpens() throws Exception {
        enter("wendy");
        MapStage stage = (MapStage) Game.game;
        Emulator.key(-6);
        Emulator.key(-4);
        Emulator.key(-4);
        Emulator.key(-5);
        Emulator.waitFor("the inbox", () -> Canvas.getCurrentScreen() instanceof Dialog);
        // The menu must close when the inbox opens from its third item.
        assertFalse(stage.menuOpen);
        enter("wendy");
        MapStage again = (MapStage) Game.game;
        Emulator.key(-6);
        // Four -4 steps reach the notice prompt; the menu is closed by the time that InputDialog
        // shows.
        for (int i = 0; i < 4; i++) {
            Emulator.key(-4);
        }
        Emulator.key(-5);
        Emulator.waitFor("the notice prompt", () -> MenuScreen.currentDialog instanceof InputDialog);
        assertFalse(again.menuOpen);
    }
}
