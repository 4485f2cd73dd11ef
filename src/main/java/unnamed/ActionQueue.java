package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ActionQueue implements Queueable, Callback
{
    RequestSlot[] slots;
    int[]         slotIds;
    int[]         slotAmounts;
    int[]         slotLevels;
    public boolean busy;
    Vector        queue;
    public LevelTag monster;
    public boolean active;
    // The battle is over (S->C 54); its result shows when the queue is played.
    public boolean paused;
    private int    currentId;
    private int    limit;
    private int    counter;
    private SlotBase[] skills;
    // The battle shown on the map, from the challenge or S->C 51 until its result is closed.
    static ActionQueue current;
    // The own pet's choices on its turn: attack, then the skills of the last full state.
    ItemMenuScreen menu;
    private boolean won;
    private String resultText;
    int gold;
    int exp;

    public ActionQueue() {
        this.slots = new RequestSlot[2];
        this.slotIds = new int[2];
        this.slotAmounts = new int[2];
        this.slotLevels = new int[2];
        this.queue = new Vector();
        this.paused = false;
    }

    // Ids not found in the slots fall back to the second slot.
    private int indexOfId(final int id) {
        for (int i = 0; i < this.slotIds.length; ++i) {
            if (id == this.slotIds[i]) {
                return i;
            }
        }
        return 1;
    }

    final void readActions(final Packet packet) throws IOException {
        int ownerIndex = this.indexOfId(packet.getInputStream().readInt());
        int millis = packet.getInputStream().readInt();
        int total = packet.getInputStream().readInt();
        this.updateSlots(millis, total);
        switch (packet.getInputStream().readByte()) {
            default:
                break;
            case 1: {
                this.queue.addElement(new QueuedAction(this, 0, ownerIndex, null));
                break;
            }
            case 4: {
                packet.getInputStream().readInt();
                packet.getInputStream().readUTF();
                int amount = packet.getInputStream().readInt();
                this.queue.addElement(new QueuedAction(this, 5, ownerIndex, new Integer(amount)));
                break;
            }
        }
        for (int count = packet.getInputStream().readInt(), i = 0; i < count; ++i) {
            int actorIndex = this.indexOfId(packet.getInputStream().readInt());
            int actionCode = packet.getInputStream().readInt();
            packet.getInputStream().readUTF();
            packet.getInputStream().readInt();
            packet.getInputStream().readInt();
            packet.getInputStream().readInt();
            int firstValue = packet.getInputStream().readInt();
            int secondValue = packet.getInputStream().readInt();
            packet.getInputStream().readInt();
            packet.getInputStream().readInt();
            if (actionCode < 0) {
                int[] values = new int[2];
                values[0] = firstValue;
                values[1] = secondValue;
                this.queue.addElement(new QueuedAction(this, 4, actorIndex, values));
            }
            else if (actionCode >= 0 && actionCode <= 2) {
                int[] values = new int[2];
                values[0] = actionCode;
                values[1] = firstValue;
                this.queue.addElement(new QueuedAction(this, 1, actorIndex, values));
            }
            else if (actionCode >= 101 && actionCode < 125) {
                int[] values = new int[3];
                values[0] = actionCode - 101 + 8;
                values[1] = firstValue;
                values[2] = secondValue;
                this.queue.addElement(new QueuedAction(this, 6, actorIndex, values));
            }
            else {
                if (actionCode < 125) {
                    continue;
                }
                int[] values = new int[3];
                values[0] = actionCode;
                values[1] = firstValue;
                values[2] = secondValue;
                this.queue.addElement(new QueuedAction(this, 11, actorIndex, values));
            }
        }
    }

    final void runNext() {
        if (!this.queue.isEmpty() && !this.busy) {
            QueuedAction action = (QueuedAction) this.queue.elementAt(0);
            this.busy = true;
            action.run();
            this.queue.removeElementAt(0);
        }
    }

    public final void readState(final Packet packet, final boolean full) throws IOException {
        if (full) {
            this.currentId = packet.getInputStream().readInt();
            packet.getInputStream().readByte();
            this.counter = packet.getInputStream().readInt();
            this.limit = packet.getInputStream().readInt();
            int n = packet.getInputStream().readByte();
            this.skills = new SlotBase[n];
            for (int i = 0; i < n; ++i) {
                String name = packet.getInputStream().readUTF();
                String label = packet.getInputStream().readUTF();
                (this.skills[i] = new SlotBase()).kind = 0;
                this.skills[i].title = name;
                this.skills[i].info = label;
            }
            if (this.slotIds[0] == Game.player.actorId) {
                ((MapStage)Game.game).reload();
            }
            this.queue.addElement(new QueuedAction(this, 7, (this.indexOfId(this.currentId) + 1) % 2, null));
            this.queue.addElement(new QueuedAction(this, 9, 0, null));
            this.queue.addElement(new QueuedAction(this, 8, 0, null));
        }
        else {
            this.currentId = packet.getInputStream().readInt();
            packet.getInputStream().readByte();
            this.queue.addElement(new QueuedAction(this, 7, (this.indexOfId(this.currentId) + 1) % 2, null));
            this.queue.addElement(new QueuedAction(this, 9, 0, null));
        }
        this.queue.addElement(new QueuedAction(this, 2, 0, null));
    }

    public final void onEvent(final Object o) {
        Command command = (Command) ((Object[]) o)[0];
        switch (command.commandId) {
            case 4:
                this.finish();
                break;
            case 5: {
                this.finish();
                Game.enterMap(11, 0, Level.of(11));
                break;
            }
            // The player walked into the monster: P81[31, int monsterId] challenges it, unless a
            // battle is on.
            case 6:
                if (current == null || !current.active) {
                    current = this;
                    Sound.sendLevel(this.monster.id);
                }
                break;
            // The turn's choice: P81[2, byte 1] attacks, P81[17, byte index] uses a skill.
            case 7:
                this.closeMenu();
                Sound.sendId(1);
                break;
            case 8:
                this.closeMenu();
                Sound.sendIndex(((Integer) command.data).intValue());
                break;
        }
    }

    /*
     * The pet packets, passed on by WorldHandler: 51 battle start, 52 state (z full, then as
     * readState), 53 the actions of a turn (readActions), 54 end, 55 the monsters of the map,
     * 56 a player's pet.
     */
    static void handle(final Packet packet) throws IOException {
        DataInputStream in = packet.getInputStream();
        switch (packet.type) {
            case 51:
                readStart(in);
                break;
            case 52:
                if (current != null) {
                    current.readState(packet, in.readBoolean());
                }
                break;
            case 53:
                if (current != null) {
                    current.readActions(packet);
                }
                break;
            case 54:
                if (current != null) {
                    current.readEnd(in);
                }
                break;
            case 55:
                readMonsters(in);
                break;
            // i playerId, i slot, s image: the pet that follows that player ("": it has none)
            case 56: {
                Sprite player = Game.findSprite(in.readInt());
                int slot = in.readInt();
                String image = in.readUTF();
                if (player instanceof PlayerSprite) {
                    if (image.length() == 0) {
                        ((PlayerSprite) player).removeCompanion(slot);
                    } else {
                        ((PlayerSprite) player).setCompanion(new Companion((PlayerSprite) player, slot, image));
                    }
                }
                break;
            }
        }
    }

    /*
     * S->C 51: i monsterId (that of the challenge, or 0), then the own pet and the opponent, each
     * i actorId, s image, i hp, i maxHp, i mp, i maxMp. The opponent takes the monster's place (or
     * stands right of the player), the own pet faces it; the player stops walking.
     */
    private static void readStart(final DataInputStream in) throws IOException {
        int monsterId = in.readInt();
        ActionQueue queue = current;
        if (queue == null || queue.monster == null || queue.monster.id != monsterId) {
            queue = new ActionQueue();
        }
        GameScreen map = Game.game;
        int x = Game.player.x + 25;
        int y = Game.player.y;
        if (queue.monster != null) {
            x = queue.monster.x;
            y = queue.monster.y;
            queue.monster.visible = false;
            queue.monster.enabled = false;
        }
        for (int i = 0; i < 2; ++i) {
            queue.slotIds[i] = in.readInt();
            SaveRecord pet = new SaveRecord();
            pet.playerName = in.readUTF();
            pet.luck = in.readInt();
            pet.kills = in.readInt();
            pet.stageIndex = in.readInt();
            pet.deaths = in.readInt();
            queue.slots[i] = i == 0 ? new RequestSlot(queue, x - 50, y, pet, 2) : new RequestSlot(queue, x, y, pet, 0);
            map.addButton(queue.slots[i]);
            map.addSortedItem(queue.slots[i]);
        }
        queue.active = true;
        map.interactive = false;
        current = queue;
    }

    // S->C 54: z won, s text, i gold, i exp gained. The result shows after the steps queued before it.
    private void readEnd(final DataInputStream in) throws IOException {
        this.won = in.readBoolean();
        this.resultText = in.readUTF();
        this.gold = in.readInt();
        this.exp = in.readInt();
        this.paused = true;
        this.queueFinish();
    }

    /*
     * S->C 55 (after the map, 29): i n, n x {i id, s image, s name, i level, i x, i y, b flip}.
     * Walking into a monster runs its command 6, the challenge.
     */
    private static void readMonsters(final DataInputStream in) throws IOException {
        for (int n = in.readInt(); n > 0; --n) {
            LevelTag tag = new LevelTag(in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt(), in.readInt(), in.readByte());
            ActionQueue queue = new ActionQueue();
            queue.monster = tag;
            tag.event = new Command(6, tag.name, queue);
            Game.game.addButton(tag);
            Game.game.addSortedItem(tag);
        }
    }

    // Queue step 2: the result once the battle is over, else the menu on the own pet's turn.
    final void nextTurn() {
        if (this.paused) {
            ResultScreen result = new ResultScreen(this.won, 0);
            Image image = Limits.imageCache.getImage(this.slots[0].pet.playerName);
            Heading picture = new Heading();
            if (image != null) {
                // the first of the pet's two frames
                picture.setImage(image, new Size(image.getWidth() >> 1, image.getHeight()));
            }
            picture.setSize(40, 40);
            result.showMessage(picture, this.resultText);
            result.command = new Command(this.won ? 4 : 5, Strings.get(6), this);
            result.show(true);
            // +gold and +exp rise over the own pet
            Limits expIcon = new Limits();
            expIcon.image = Image.createImage(Fonts.sparkIcons, 0, 0, 14, 14, 0);
            DualValuePopup gain = new DualValuePopup();
            gain.start(expIcon, this.slots[0].x - Game.game.cameraX.y, this.slots[0].y - 40 - Game.game.cameraY.y, this.gold, this.exp);
            MenuScreen.animations.addElement(gain);
        } else if (this.slots[0].showCountdown) {
            if (this.menu == null) {
                int n = this.skills == null ? 1 : this.skills.length + 1;
                int[] ids = new int[n];
                String[] names = new String[n];
                String[] infos = new String[n];
                Command[] commands = new Command[n];
                names[0] = "Tấn công";
                commands[0] = new Command(7, names[0], this);
                for (int i = 1; i < n; ++i) {
                    ids[i] = i - 1;
                    names[i] = this.skills[i - 1].title;
                    infos[i] = this.skills[i - 1].info;
                    commands[i] = new Command(8, names[i], new Integer(i - 1), this);
                }
                this.menu = new ItemMenuScreen();
                this.menu.addItems(ids, names, infos, new int[n], commands);
            }
            if (MenuScreen.dialogs.contains(this.menu)) {
                // refused at once (too little MP): still sliding out, it slides back under the refusal
                this.menu.closeTime = 0;
            } else {
                this.menu.show(true);
            }
        }
    }

    final void closeMenu() {
        if (this.menu != null) {
            this.menu.dismiss();
        }
    }

    // The result is closed: the pets leave the map, a beaten monster with them, and the player walks again.
    private void finish() {
        GameCore.closeMenu();
        for (int i = 0; i < this.slots.length; ++i) {
            Game.game.removeButton(this.slots[i]);
        }
        if (this.monster != null) {
            if (this.won) {
                Game.game.removeButton(this.monster);
            } else {
                this.monster.visible = true;
                this.monster.enabled = true;
            }
        }
        Game.game.interactive = true;
        current = null;
    }

    final void updateSlots(final int millis, final int total) {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].showCountdown) {
                this.slots[i].countdownTotal = total;
                this.slots[i].countdownMillis = millis;
                this.slots[i].countdownStart = System.currentTimeMillis();
            }
        }
    }

    public final void clearBusy() {
        this.busy = false;
    }

    // A slot finished its queued animation: the next action may run.
    public final void onComplete() {
        this.clearBusy();
    }

    public final void queueFinish() {
        this.queue.addElement(new QueuedAction(this, 9, 0, this.slots));
        this.queue.addElement(new QueuedAction(this, 2, 0, null));
    }

    static int getCounter(final ActionQueue queue) {
        return queue.counter;
    }

    static int getLimit(final ActionQueue queue) {
        return queue.limit;
    }

    static SlotBase[] getSkills(final ActionQueue queue) {
        return queue.skills;
    }

    static int getCurrentId(final ActionQueue queue) {
        return queue.currentId;
    }
}
