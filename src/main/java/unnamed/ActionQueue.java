package unnamed;

import java.io.IOException;
import java.util.Vector;

public class ActionQueue implements Queueable, Callback
{
    RequestSlot[] slots;
    int[]         slotIds;
    int[]         slotAmounts;
    int[]         slotLevels;
    public boolean busy;
    Vector        queue;
    public LevelTag listener;
    public boolean active;
    public boolean paused;
    private int    currentId;
    private int    limit;
    private int    counter;
    private SlotBase[] tiles;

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
        int id = packet.getInputStream().readInt();
        int value = packet.getInputStream().readInt();
        this.updateSlots(id, value);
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
            int indexOfId = this.indexOfId(packet.getInputStream().readInt());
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
                this.queue.addElement(new QueuedAction(this, 4, indexOfId, values));
            }
            else if (actionCode >= 0 && actionCode <= 2) {
                int[] values = new int[2];
                values[0] = actionCode;
                values[1] = firstValue;
                this.queue.addElement(new QueuedAction(this, 1, indexOfId, values));
            }
            else if (actionCode >= 101 && actionCode < 125) {
                int[] values = new int[3];
                values[0] = actionCode - 101 + 8;
                values[1] = firstValue;
                values[2] = secondValue;
                this.queue.addElement(new QueuedAction(this, 6, indexOfId, values));
            }
            else {
                if (actionCode < 125) {
                    continue;
                }
                int[] values = new int[3];
                values[0] = actionCode;
                values[1] = firstValue;
                values[2] = secondValue;
                this.queue.addElement(new QueuedAction(this, 11, indexOfId, values));
            }
        }
    }

    final void runNext() {
        if (!this.queue.isEmpty() && !this.busy) {
            QueuedAction listener = (QueuedAction) this.queue.elementAt(0);
            this.busy = true;
            listener.run();
            this.queue.removeElementAt(0);
        }
    }

    public final void readState(final Packet packet, final boolean b) throws IOException {
        if (b) {
            this.currentId = packet.getInputStream().readInt();
            packet.getInputStream().readByte();
            this.counter = packet.getInputStream().readInt();
            this.limit = packet.getInputStream().readInt();
            int n = packet.getInputStream().readByte();
            this.tiles = new SlotBase[n];
            for (int i = 0; i < n; ++i) {
                String name = packet.getInputStream().readUTF();
                String label = packet.getInputStream().readUTF();
                (this.tiles[i] = new SlotBase()).type = 0;
                this.tiles[i].name = name;
                this.tiles[i].label = label;
            }
            if (this.slotIds[0] == Game.currentPage.pageId) {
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
        switch (((Command2) ((Object[]) o)[0]).commandId) {
            case 5: {
                Game.showMessage(11, 0, Level.getTitle(11));
                break;
            }
        }
    }

    final void updateSlots(final int id, final int value) {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i].used) {
                this.slots[i].value = value;
                this.slots[i].id = id;
                this.slots[i].time = System.currentTimeMillis();
            }
        }
    }

    public final void clearBusy() {
        this.busy = false;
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

    static SlotBase[] getTiles(final ActionQueue queue) {
        return queue.tiles;
    }

    static int getCurrentId(final ActionQueue queue) {
        return queue.currentId;
    }
}
