/*
 * Runs the whole program under JUnit through Emulator. Each test creates or logs into an account,
 * then presses keys, fires commands or feeds hand-built packets, and waits for the screens and
 * fields that should follow. All tests share the one program started before the class, and its
 * static state. So every direct change to screen state is made while holding Canvas.instance's
 * lock. Battle tests make a fresh account each through fight. The others log into "bich" afresh
 * with enter, which also closes any dialog left open.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 23-28 against the stand-in: the pet battle, the pet that follows the player, rent slots,
 * tattoos, the daily reward and the server's menus; and the rules under them: the battle queue
 * reading a turn, and a slot's timer.
 */
public class BattleTest {
    /**
     * Runs once for the class. Account "bich" is created here so the later enter calls have an
     * account to log into.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        create("bich");
    }

    /** A new account, in the world with its first-entry tutorial closed. */
    static void create(String nick) throws Exception {
        Emulator.createAccount(nick, "pw");
        // The wait lets the tutorial's GuidePage appear first, so the clearDialogs that follows
        // removes it rather than running before it opens.
        Emulator.waitFor("the tutorial", () -> MenuScreen.currentDialog instanceof GuidePage);
        synchronized (Canvas.instance) {
            Canvas.getCurrentScreen().clearDialogs();
        }
    }

    /** A new account walks right into the wild mouse: the battle it starts. */
    static ActionQueue fight(String nick) throws Exception {
        create(nick);
        // The key is held down rather than tapped, so the player keeps walking until the encounter
        // makes ActionQueue.current active. Only then is the key released.
        Canvas.instance.keyPressed(-4);
        Emulator.waitFor("the battle", () -> ActionQueue.current != null && ActionQueue.current.active);
        Canvas.instance.keyReleased(-4);
        return ActionQueue.current;
    }

    /** A fresh login of the account, on the first map with no dialog open. */
    static void enter(String nick) throws Exception {
        Emulator.login(nick, "pw", true);
        // The map counts as ready once the screen is a MapStage and the keeper (NPC -2) exists as
        // a sprite, since keeper talks to that sprite.
        Emulator.waitFor("the map", () -> Canvas.getCurrentScreen() instanceof MapStage && Game.findSprite(-2) != null);
        synchronized (Canvas.instance) {
            Canvas.getCurrentScreen().clearDialogs();
        }
    }

    /** Talks to the keeper (NPC -2) and picks one of its options. */
    static void keeper(int option) {
        // talkTo and choose run inside one locked block, so the option is picked before the game
        // thread handles anything in between.
        synchronized (Canvas.instance) {
            Flow.talkTo(-2);
            Flow.choose(-2, option);
        }
    }

    static void fire(Command command) {
        // Calls the command's listener directly with the Object[]{command, null} shape that
        // listeners such as TattooEditor.onEvent read, where element 0 is the command.
        synchronized (Canvas.instance) {
            command.onEvent(new Object[] {command, null});
        }
    }

    static Packet packet(Packet written) {
        // Rebuilds the written packet from its bytes, so handlers read a packet made the way
        // received ones are.
        return new Packet(written.toBytes());
    }

    /** Presses down until the screen's focused row is the one looked for. */
    static void focus(MenuScreen screen, Predicate<ScreenBase> row) throws InterruptedException {
        // Gives up after ten presses; the assert after the loop then fails if the row never got
        // the focus.
        for (int i = 0; i < 10 && !row.test(screen.getRootItem(true)); i++) {
            Emulator.key(-2);
        }
        assertTrue(row.test(screen.getRootItem(true)));
    }

    /** A private field of the program, as the screen shows it. */
    static Object field(Object target, Class c, String name) {
        try {
            // Used inside waitFor lambdas, which cannot throw checked exceptions, so any
            // reflection failure becomes an IllegalStateException carrying the cause's text.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** The text of a message box (its wrapped lines). */
    static String text(Object box) {
        String[] lines = (String[]) field(box, box.getClass(), "lines");
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Lines are trimmed and joined with single spaces. For example, wrapped lines "Không
            // đủ " and "MP." give "Không đủ MP.".
            b.append(i > 0 ? " " : "").append(lines[i].trim());
        }
        return b.toString();
    }

    @Test
    public void walkingIntoAWildPetFightsItWithAnAttackAndASkill() throws Exception {
        ActionQueue battle = fight("bao");
        // Slot 0 is the player's pet and slot 1 the foe. The asserts check the starting values of
        // the new account's pet and of the wild mouse.
        RequestSlot own = battle.slots[0];
        RequestSlot foe = battle.slots[1];
        assertEquals("pet_cun", own.pet.playerName);
        assertEquals(60, own.pet.kills);
        assertEquals(30, foe.pet.luck);
        // The world stops taking the player's moves for the length of the battle.
        assertTrue(!Game.game.interactive);

        Emulator.waitFor("the turn's menu", () -> MenuScreen.currentDialog == battle.menu && battle.menu != null);
        int x = own.x;
        // Child 0 of the turn's menu is the attack. The wait checks that the own pet slides at
        // least 8 pixels forward from where it stood.
        fire(battle.menu.getChild(0).command);
        Emulator.waitFor("the attack's slide", () -> own.x >= x + 8);
        // Cún's attack 12 on the mouse's defense 2, then the mouse's 7 on Cún's 4
        Emulator.waitFor("the bars", () -> foe.pet.luck == 20 && own.pet.luck == 57);

        Emulator.waitFor("the next turn's menu", () -> MenuScreen.currentDialog == battle.menu);
        // Child 1 is the fire ball skill. Trace: 24 - 2 = 22 exceeds the foe's 20, so its luck
        // ends at 0, and stageIndex drops from 30 to 20 with the 10 MP paid.
        fire(battle.menu.getChild(1).command);
        Emulator.waitFor("the fire ball", () -> foe.spellActive);
        // 200% of 12, less 2, takes the last 20 HP; the 10 MP paid
        Emulator.waitFor("the result", () -> MenuScreen.currentDialog instanceof ResultScreen);
        assertEquals(0, foe.pet.luck);
        assertEquals(20, own.pet.stageIndex);
        assertEquals(15, battle.gold);
        assertEquals(20, battle.exp);

        // After the result is closed, no dialog is left, the world takes moves again, and the
        // battle queue is cleared.
        Emulator.key(-5);
        Emulator.waitFor("the world", () -> MenuScreen.dialogs.isEmpty() && Game.game.interactive);
        assertNull(ActionQueue.current);
        keeper(71);
        Emulator.waitFor("the rent screen", () -> Canvas.getCurrentScreen() instanceof RentSlotScreen);
        // The rent screen's caption matches the 15 gold the battle paid.
        assertEquals("15 vàng", Limits.slotCaption);
    }

    @Test
    public void aSkillRefusedForItsMpLeavesTheRefusalOverTheMenu() throws Exception {
        ActionQueue battle = fight("bac");
        // Cún's 30 MP pay three heals of 8; the fourth is refused
        for (int i = 0; i < 4; i++) {
            // Child 2 is the heal. Each pass waits only for the menu to leave, not for the heal to
            // finish. Trace: 30 MP pays 8 three times, leaving 6, so the fourth pick is refused.
            Emulator.waitFor("the turn's menu", () -> MenuScreen.currentDialog == battle.menu && battle.menu != null);
            fire(battle.menu.getChild(2).command);
            Emulator.waitFor("the menu to leave", () -> MenuScreen.currentDialog != battle.menu);
        }
        Emulator.waitFor("the refusal", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
        // Waits so that anything that would reopen the menu has time to arrive; the assert then
        // shows the refusal stayed on top.
        Thread.sleep(1000);
        assertEquals("Không đủ MP.", text(MenuScreen.currentDialog));
        Emulator.key(-5);
        Emulator.waitFor("the menu", () -> MenuScreen.currentDialog == battle.menu);
        // Closing the refusal leaves exactly one dialog, the menu, so the menu was not stacked a
        // second time.
        assertEquals(1, MenuScreen.dialogs.size());
    }

    @Test
    public void thePetFollowsThePlayerAndTheOthersSeeIt() throws Exception {
        enter("bich");
        PlayerSprite me = (PlayerSprite) Game.player;
        Emulator.waitFor("the pet", () -> me.companion != null);
        Companion pet = me.companion;
        int y = me.y;
        Canvas.instance.keyPressed(-2);
        Thread.sleep(800);
        Canvas.instance.keyReleased(-2);
        // Holding the down key for 800 ms must move the player more than 30 pixels. The pet must
        // trail within 30 pixels across and 15 down.
        assertTrue(me.y > y + 30);
        assertTrue(Math.abs(me.x - pet.x) <= 30 && Math.abs(me.y - pet.y) <= 15);

        // A second client, logged in as "bich2" on the game port, checks what other players are
        // told about this pet.
        TestClient other = TestClient.login(Emulator.server.gamePort(), "bich2");
        try {
            DataInputStream in;
            // Skips type-56 packets about other actors until one starts with this player's
            // actorId. One int is then skipped, and the sprite name that follows must equal the
            // pet's spriteName.
            do {
                in = other.next(56).getInputStream();
            } while (in.readInt() != me.actorId);
            in.readInt();
            assertEquals(field(pet, Companion.class, "spriteName"), in.readUTF());
            // The other client must also appear on this screen as a PlayerSprite with its own
            // companion.
            Emulator.waitFor("the other's pet", () -> Game.findSprite(other.id) instanceof PlayerSprite
                    && ((PlayerSprite) Game.findSprite(other.id)).companion != null);
        } finally {
            // Closed in finally, so the extra connection ends even when an assertion fails.
            other.close();
        }
        synchronized (Canvas.instance) {
            // The slot number given is one past the pet's slot, so removeCompanion must leave the
            // pet in place.
            me.removeCompanion(pet.slot + 1);
        }
        assertSame("another slot's removal keeps the pet", pet, me.companion);
    }

    @Test
    public void aRentSlotIsRentedAndALockedOneOpened() throws Exception {
        enter("bich");
        keeper(71);
        Emulator.waitFor("the rent screen", () -> Canvas.getCurrentScreen() instanceof RentSlotScreen);
        RentSlotScreen screen = (RentSlotScreen) Canvas.getCurrentScreen();
        // Expected slot states: 0 for the first slot, -1 for the other two. After the first key
        // -5, slot 0 reads 1 with the subtitle "Sấm sét".
        assertArrayEquals(new int[] {0, -1, -1}, RentSlotScreen.getStates(screen));
        Emulator.key(-5);
        Emulator.waitFor("the slot rented", () -> RentSlotScreen.getStates(screen)[0] == 1);
        assertEquals("Sấm sét", RentSlotScreen.getSubtitles(screen)[0]);
        Emulator.key(-2);
        Emulator.key(-5);
        // Pressing down and -5 on the second slot moves it from -1 to 0.
        Emulator.waitFor("the second slot open", () -> RentSlotScreen.getStates(screen)[1] == 0);

        Emulator.key(-7);
        Emulator.waitFor("the world", () -> Canvas.getCurrentScreen() instanceof MapStage);
        keeper(71);
        Emulator.waitFor("the rent screen again", () -> Canvas.getCurrentScreen() instanceof RentSlotScreen);
        // Leaving and reopening the rent screen shows {1, 0, -1}, so both changes came back from
        // the server.
        assertArrayEquals(new int[] {1, 0, -1}, RentSlotScreen.getStates((RentSlotScreen) Canvas.getCurrentScreen()));
    }

    @Test
    public void aTattooIsAddedAndRemovedAfterItsConfirm() throws Exception {
        enter("bich");
        keeper(72);
        Emulator.waitFor("the tattoo screen", () -> Canvas.getCurrentScreen() instanceof TattooScreen);
        MenuScreen screen = Canvas.getCurrentScreen();
        // The focused first slot starts empty (itemId 0); key -7 fills it.
        assertEquals(0, ((TattooSlot) screen.getRootItem(true)).itemId);
        Emulator.key(-7);
        Emulator.waitFor("the tattoo", () -> ((TattooSlot) screen.getRootItem(true)).itemId > 0);

        Emulator.key(-6);
        Emulator.waitFor("the confirm", () -> MenuScreen.currentDialog instanceof ChoiceMenu);
        // Key -6 only asks for confirmation, as a ChoiceMenu over the same tattoo screen.
        assertSame(screen, Canvas.getCurrentScreen());
        Emulator.key(-6);
        // Confirming replaces the screen with a new TattooScreen instance whose first slot is
        // empty again.
        Emulator.waitFor("the grid again", () -> Canvas.getCurrentScreen() instanceof TattooScreen && Canvas.getCurrentScreen() != screen);
        assertEquals(0, ((TattooSlot) Canvas.getCurrentScreen().getRootItem(true)).itemId);
    }

    @Test
    public void theDailyRewardIsTakenOnceAndRefusedTheSecondTime() throws Exception {
        enter("bich");
        String[] answers = new String[2];
        for (int i = 0; i < 2; i++) {
            keeper(73);
            Emulator.waitFor("the reward screen", () -> Canvas.getCurrentScreen() instanceof RewardScreen);
            Emulator.key(-5);
            // The answer is waited for as a ChoiceMenu shown once the world screen is back.
            Emulator.waitFor("the answer", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                    && Canvas.getCurrentScreen() instanceof MapStage);
            answers[i] = text(MenuScreen.currentDialog);
            Emulator.key(-5);
        }
        assertEquals("Bạn nhận được 30 vàng.", answers[0]);
        // The second claim on the same day is refused, so only the first answer grants the 30
        // gold.
        assertTrue(answers[1], answers[1].startsWith("Hôm nay bạn đã nhận thưởng rồi."));

        // a later day's check-in focuses that day's entry
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Builds the body RewardScreen.read takes: an int 1, an entry count of 2, then per entry a
        // UTF name, an int and a UTF reward. The test expects the entry at index 1 ("Ngày 2") to
        // take the focus.
        out.writeInt(1);
        out.writeInt(2);
        for (int i = 0; i < 2; i++) {
            out.writeUTF("Ngày " + (i + 1));
            out.writeInt(1);
            out.writeUTF("30 vàng");
        }
        synchronized (Canvas.instance) {
            RewardScreen.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        }
        Emulator.waitFor("the reward screen", () -> Canvas.getCurrentScreen() instanceof RewardScreen);
        MenuScreen screen = Canvas.getCurrentScreen();
        // The entries sit in child 0 of the root container; child 1 of it must be the focused
        // item.
        Emulator.waitFor("today's entry focused",
                () -> ((BaseScreen) screen.rootContainer.getChild(0)).getChild(1) == screen.getRootItem(true));
        Emulator.key(-7);
    }

    @Test
    public void serverMenusListTheirRowsAndSendTheChosenAction() throws Exception {
        enter("bich");
        PlayerSprite me = (PlayerSprite) Game.player;
        Emulator.waitFor("the pet", () -> me.companion != null);
        keeper(74);
        Emulator.waitFor("the pet list (122/6)", () -> Canvas.getCurrentScreen() instanceof ItemList);
        MenuScreen list = Canvas.getCurrentScreen();
        // The pet list opened by keeper option 74 has list id 1. The row chosen is the one whose
        // Item has id 2.
        assertEquals(1, ((ItemList) list).id);
        focus(list, row -> row != null && row.command != null && ((Item) row.command.data).id == 2);
        Emulator.key(-5);
        Emulator.waitFor("the answer", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                && ((ChoiceMenu) MenuScreen.currentDialog).kind == 0);
        assertEquals("Mèo mun sẽ đi theo bạn.", text(MenuScreen.currentDialog));
        // Choosing that row makes the companion's spriteName become "pet_meo".
        Emulator.waitFor("the new pet", () -> me.companion != null
                && "pet_meo".equals(field(me.companion, Companion.class, "spriteName")));
        Emulator.key(-5);

        keeper(75);
        Emulator.waitFor("the farm board (62)", () -> Canvas.getCurrentScreen() instanceof SelectionScreen);
        MenuScreen board = Canvas.getCurrentScreen();
        focus(board, row -> row instanceof TextLinesItem && ((TextLinesItem) row).text.startsWith("Luyện tập"));
        Emulator.key(-5);
        // Choosing the "Luyện tập" row brings up a new SelectionScreen instance, not the same
        // board.
        Emulator.waitFor("the board again", () -> Canvas.getCurrentScreen() instanceof SelectionScreen
                && Canvas.getCurrentScreen() != board);
    }

    @Test
    public void aTurnWithDamageHealAndAKnockOutPlaysToTheResult() throws Exception {
        enter("bich");
        int me = Game.player.actorId;
        Packet start = new Packet(51);
        // Each side is written as id, UTF sprite name, then four ints. Traced against the asserts,
        // the first int ends up as luck and the third as stageIndex: own 40 and 30, foe 25.
        start.writeInt(0);
        int[][] sides = {{me, 40, 60, 30, 30}, {9001, 25, 30, 0, 0}};
        for (int i = 0; i < 2; i++) {
            start.writeInt(sides[i][0]);
            start.writeUTF(i == 0 ? "pet_cun" : "pet_chuot");
            for (int j = 1; j < 5; j++) {
                start.writeInt(sides[i][j]);
            }
        }
        Packet state = new Packet(52);
        state.writeBoolean(true);
        state.writeInt(me);
        state.writeByte(0);
        state.writeInt(0);
        state.writeInt(50);
        state.writeByte(1);
        state.writeUTF("Cầu lửa");
        state.writeUTF("");
        // the own pet casts (10 MP): the mouse hit for 10, the own pet healed by 5, the mouse
        // knocked out by the spell's 15
        Packet turn = new Packet(53);
        turn.writeInt(me);
        turn.writeInt(20000);
        turn.writeInt(20000);
        turn.writeByte(4);
        turn.writeInt(125);
        turn.writeUTF("Cầu lửa");
        // The int after the skill name is the 10 MP the cast costs; stageIndex goes 30 - 10 = 20.
        turn.writeInt(10);
        // Each target row is an id, an int, then the change at position 7. Trace: foe 25 - 10 =
        // 15, then 15 - 15 = 0; own 40 + 5 = 45.
        int[][] targets = {{9001, 0, -10}, {me, 2, 5}, {9001, 125, -15}};
        turn.writeInt(targets.length);
        for (int i = 0; i < targets.length; i++) {
            turn.writeInt(targets[i][0]);
            turn.writeInt(targets[i][1]);
            turn.writeUTF("");
            turn.writeInt(0);
            turn.writeInt(0);
            turn.writeInt(0);
            turn.writeInt(targets[i][2]);
            turn.writeInt(0);
            turn.writeInt(0);
            turn.writeInt(0);
        }
        Packet end = new Packet(54);
        end.writeBoolean(true);
        end.writeUTF("Thắng");
        // The two ints become battle.gold (7) and battle.exp (9).
        end.writeInt(7);
        end.writeInt(9);
        synchronized (Canvas.instance) {
            // start and state are handled under one lock. After them, the own turn's menu must
            // show 2 rows.
            ActionQueue.handle(packet(start));
            ActionQueue.handle(packet(state));
        }
        ActionQueue battle = ActionQueue.current;
        Emulator.waitFor("the own turn's menu", () -> MenuScreen.currentDialog == battle.menu && battle.menu != null);
        assertEquals(2, battle.menu.getCount());
        synchronized (Canvas.instance) {
            // turn and end are fed only once the menu is up, and together they must lead to the
            // ResultScreen.
            ActionQueue.handle(packet(turn));
            ActionQueue.handle(packet(end));
        }
        Emulator.waitFor("the result", () -> MenuScreen.currentDialog instanceof ResultScreen);
        assertEquals(0, battle.slots[1].pet.luck);
        assertEquals(45, battle.slots[0].pet.luck);
        assertEquals(20, battle.slots[0].pet.stageIndex);
        assertEquals(7, battle.gold);
        assertEquals(9, battle.exp);
        Emulator.key(-5);
        Emulator.waitFor("the world", () -> MenuScreen.dialogs.isEmpty() && Game.game.interactive);
        assertNull(ActionQueue.current);
    }

    @Test
    public void anExpiredSlotTimerIsSentOnce() throws Exception {
        enter("bich");
        SlotBase slot = new SlotBase();
        slot.itemId = 77;
        slot.state = 2;
        // A slot in state 2 with duration 1, started now: one update right away must keep state 2.
        slot.duration = 1;
        slot.startTime = System.currentTimeMillis();
        synchronized (Canvas.instance) {
            slot.update();
        }
        assertEquals(2, slot.state);
        Thread.sleep(2100);
        synchronized (Canvas.instance) {
            // 2.1 s later, two updates in a row must end the slot (state 0).
            slot.update();
            slot.update();
        }
        assertEquals(0, slot.state);
        Emulator.waitFor("the server to hear of it", () -> Emulator.server.battle.expired("bich", 77) > 0);
        Thread.sleep(300);
        // The extra 300 ms give any second report time to arrive; the count must stay at one, so
        // the repeated update sent nothing more.
        assertEquals(1, Emulator.server.battle.expired("bich", 77));
    }
}
