/*
 * Keeps the client side of a two-party exchange in step with the server by turning incoming
 * packets into a queue of SessionEvent objects that run one at a time. readMessages and readState
 * parse packets, update slot data and append events. processPending starts the oldest event only
 * when busy is false, and busy stays set until clearBusy is called, so the next event cannot start
 * until clearBusy runs. The two participants are indexed 0 and 1 through slotIds.
 */
package game;

import java.io.IOException;
import java.util.Vector;

public class ProtocolSession
        implements FinishListener, EventListener
{
    /**
     * Parallel arrays indexed by participant, 0 or 1; slotIds maps a server id to that index.
     */
    SessionSlot[] slots = new SessionSlot[2];
    int[] slotIds = new int[2];
    int[] slotValues = new int[2];
    int[] slotLimits = new int[2];
    public boolean busy;
    /**
     * A FIFO of SessionEvent objects waiting for processPending: events are appended at the end
     * and removed from index 0.
     */
    Vector pending = new Vector();
    public Monster owner;
    public boolean ready;
    public boolean closed = false;
    /**
     * Set by readState and exposed through the static accessors at the end of the class.
     */
    private int stateId;
    private int stateLimit;
    private int stateLevel;
    private StateEntry[] stateEntries;

    // Falls back to slot 1 when the id is not known
    private int indexOfSlot(int slotId)
    {
        // A linear scan over the ids; if both entries match, the lower index wins.
        for (int i = 0; i < slotIds.length; i++)
            if (slotId == slotIds[i])
                return i;
        return 1;
    }

    final void readMessages(Packet packet)
            throws IOException
    {
        // Packet layout: the acting slot id, then a value and a limit applied to every active
        // slot, then an action byte, then a counted list of entries.
        int slotIndex = indexOfSlot(packet.getReader().readInt());
        updateSlots(packet.getReader().readInt(), packet.getReader().readInt());

        // Action 1 queues event 0 with no data. Action 4 skips an int and a string and queues
        // event 5 with the third field boxed. Any other byte queues nothing but is still consumed.
        switch (packet.getReader().readByte()) {
            case 1:
                pending.addElement(new SessionEvent(this, 0, slotIndex, null));
                break;
            case 4:
                packet.getReader().readInt();
                packet.getReader().readUTF();
                int value = packet.getReader().readInt();
                pending.addElement(new SessionEvent(this, 5, slotIndex, new Integer(value)));
                break;
        }
        // Each entry has ten fields. Only the target id, the kind, and the seventh and eighth ints
        // are kept; the rest are read only to stay aligned with the stream.
        int count = packet.getReader().readInt();
        for (int k = 0; k < count; k++) {
            int targetIndex = indexOfSlot(packet.getReader().readInt());
            int kind = packet.getReader().readInt();
            packet.getReader().readUTF();
            packet.getReader().readInt();
            packet.getReader().readInt();
            packet.getReader().readInt();
            int first = packet.getReader().readInt();
            int second = packet.getReader().readInt();
            packet.getReader().readInt();
            packet.getReader().readInt();
            int[] values;
            // Kind selects the event. A negative kind gives event 4 with (first, second), and 0 to
            // 2 gives event 1 with (kind, first). 101 to 124 gives event 6 with kind shifted by
            // -93, so kind 103 becomes 10. 125 and above gives event 11 with the raw kind, and
            // kinds 3 to 100 queue nothing.
            if (kind < 0) {
                values = new int[2];
                values[0] = first;
                values[1] = second;
                pending.addElement(new SessionEvent(this, 4, targetIndex, values));
            } else if ((kind >= 0) && (kind <= 2)) {
                values = new int[2];
                values[0] = kind;
                values[1] = first;
                pending.addElement(new SessionEvent(this, 1, targetIndex, values));
            } else if ((kind >= 101) && (kind < 125)) {
                values = new int[3];
                values[0] = (kind - 101 + 8);
                values[1] = first;
                values[2] = second;
                pending.addElement(new SessionEvent(this, 6, targetIndex, values));
            } else if (kind >= 125) {
                values = new int[3];
                values[0] = kind;
                values[1] = first;
                values[2] = second;
                pending.addElement(new SessionEvent(this, 11, targetIndex, values));
            }
        }
    }

    final void processPending() {
        // busy is set before execute, so a call made here during execute cannot start a second
        // event; the event is removed only after execute returns.
        if ((!pending.isEmpty()) && (!busy)) {
            SessionEvent event = (SessionEvent) pending.elementAt(0);
            busy = true;
            event.execute();
            pending.removeElementAt(0);
        }
    }

    public final void readState(Packet packet, boolean full) throws IOException
    {
        // A full update reads the id, a skipped byte, the level, the limit and an entry count,
        // then rebuilds stateEntries. A short update reads only the id and the skipped byte and
        // leaves the other state fields unchanged.
        if (full) {
            stateId = packet.getReader().readInt();
            packet.getReader().readByte();
            stateLevel = packet.getReader().readInt();
            stateLimit = packet.getReader().readInt();
            byte count = packet.getReader().readByte();

            stateEntries = new StateEntry[count];
            for (int j = 0; j < count; j++) {
                String name = packet.getReader().readUTF();
                String text = packet.getReader().readUTF();
                stateEntries[j] = new StateEntry();
                stateEntries[j].type = 0;
                stateEntries[j].name = name;
                stateEntries[j].text = text;
            }
            // The refresh runs only when slot 0 belongs to the local player, and currentMap is
            // cast to BattleState, so it must be one at that point.
            if (slotIds[0] == BattleView.player.id)
                ((BattleState) BattleView.currentMap).refresh();
            // Event 7 targets the participant opposite stateId. An id in slotIds[0] gives 1 and an
            // id in slotIds[1] gives 0; an unknown id falls back to index 1 and so also gives 0.
            pending.addElement(new SessionEvent(this, 7, (indexOfSlot(stateId) + 1) % 2, null));
            pending.addElement(new SessionEvent(this, 9, 0, null));
            pending.addElement(new SessionEvent(this, 8, 0, null));
        } else {
            stateId = packet.getReader().readInt();
            packet.getReader().readByte();
            pending.addElement(new SessionEvent(this, 7, (indexOfSlot(stateId) + 1) % 2, null));
            pending.addElement(new SessionEvent(this, 9, 0, null));
        }
        // Event 2 is queued last in both cases, after the events above.
        pending.addElement(new SessionEvent(this, 2, 0, null));
    }

    /**
     * Expects an Object[] whose first element is a Message; only message id 5 has any effect.
     */
    public final void handle(Object event)
    {
        Message message = (Message) ((Object[]) event)[0];
        switch (message.id)
        {
            case 5:
                BattleView.showEffect(11, 0, Utils.lookup(11));
                break;
        }
    }

    final void updateSlots(int value, int limit)
    {
        // Assumes every element of slots has been assigned, since the array starts out filled with
        // nulls. Inactive slots keep their old value, limit and timestamp.
        for (int i = 0; i < slots.length; i++)
            if (slots[i].active)
            {
                slots[i].limit = limit;
                slots[i].value = value;
                slots[i].timestamp = System.currentTimeMillis();
            }
    }

    public final void clearBusy()
    {
        busy = false;
    }

    public final void queueRefresh()
    {
        // Event 9 here carries the slots array, whereas readState queues it with null.
        pending.addElement(new SessionEvent(this, 9, 0, slots));
        pending.addElement(new SessionEvent(this, 2, 0, null));
    }

    /**
     * stateLevel, stateLimit and stateEntries change only on a full readState, while stateId
     * changes on either kind. Before the first full read, the ints are 0 and stateEntries is null.
     */
    static int getStateLevel(ProtocolSession protocolSession)
    {
        return protocolSession.stateLevel;
    }

    static int getStateLimit(ProtocolSession protocolSession)
    {
        return protocolSession.stateLimit;
    }

    static StateEntry[] getStateEntries(ProtocolSession protocolSession)
    {
        return protocolSession.stateEntries;
    }

    static int getStateId(ProtocolSession protocolSession)
    {
        return protocolSession.stateId;
    }
}
