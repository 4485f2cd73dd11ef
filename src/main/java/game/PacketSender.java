/*
 * Builds and sends outgoing client requests, each as a type-81 packet whose first byte picks the
 * request and whose remaining bytes carry its arguments. Every method follows the same sequence:
 * create the packet, write the fields in the exact order the receiver expects, send it through the
 * shared Network.instance, then close it. Requests that start with byte 91 form a group and carry
 * a second sub-code byte that selects the actual request.
 */
package game;

public class PacketSender
        implements EventListener
{
    /**
     * Runs as an event listener callback and ignores the event object. It sends request 101 with a
     * fixed argument of 1, then refreshes the current screen, then calls Game.reset, so the
     * request goes out before the reset runs.
     */
    public final void handle(Object event)
    {
        Packet packet = new Packet(81);
        packet.writeByte(101);
        packet.writeByte(1);
        Network.instance.send(packet);
        // The packet is closed only after send returns; every method here repeats this
        // send-then-close order.
        packet.close();
        BaseScreen.screen.refresh();
        Game.reset();
    }

    public static void sendSelectIndex(int index)
    {
        Packet packet = new Packet(81);
        packet.writeByte(17);
        packet.writeByte(index);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendNamedValue(String name, int value)
    {
        Packet packet = new Packet(81);
        // The value is written before the name, the reverse of the parameter order, and the
        // receiver reads the fields in this written order.
        packet.writeByte(0);
        packet.writeByte(value);
        packet.writeUTF(name);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendAmount(int amount)
    {
        Packet packet = new Packet(81);
        packet.writeByte(11);
        packet.writeInt(amount);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendRelease(int id)
    {
        Packet packet = new Packet(81);
        packet.writeByte(31);
        packet.writeInt(id);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendCode(int code)
    {
        Packet packet = new Packet(81);
        packet.writeByte(2);
        packet.writeByte(code);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendToggle(boolean enabled)
    {
        Packet packet = new Packet(81);
        packet.writeByte(45);
        // The flag goes out as a single byte, 1 for true and 0 for false, rather than through
        // writeBoolean as in sendFlagged.
        if (enabled)
            packet.writeByte(1);
        else
            packet.writeByte(0);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendPair(int first, int second)
    {
        Packet packet = new Packet(81);
        packet.writeByte(46);
        packet.writeInt(first);
        packet.writeInt(second);
        Network.instance.send(packet);
        packet.close();
    }

    static void sendPairSwapped(int first, int second)
    {
        Packet packet = new Packet(81);
        packet.writeByte(55);
        // The fields are swapped: second goes first as a byte, then first as an int, so a call
        // with (7, 3) writes 55, then 3, then 7.
        packet.writeByte(second);
        packet.writeInt(first);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendStringPair(String first, String second)
    {
        Packet packet = new Packet(81);
        packet.writeByte(66);
        packet.writeUTF(first);
        packet.writeUTF(second);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendLevel(int level)
    {
        Packet packet = new Packet(81);
        packet.writeByte(68);
        packet.writeByte(level);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendSlot(int slot)
    {
        Packet packet = new Packet(81);
        // Request 91 is a group, and the next byte selects the sub-request, here 1.
        packet.writeByte(91);
        packet.writeByte(1);
        packet.writeByte(slot);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendFlagged(int value, boolean flag)
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(3);
        packet.writeByte(value);
        packet.writeBoolean(flag);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendReset()
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(14);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendOffsetPair(int offset, int value)
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(15);
        // Same layout as sendOffsetPairAlt (an int then a byte); only the sub-code, 15 versus 16,
        // tells the two requests apart.
        packet.writeInt(offset);
        packet.writeByte(value);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendOffsetPairAlt(int offset, int value)
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(16);
        packet.writeInt(offset);
        packet.writeByte(value);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendMode(int mode)
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(26);
        packet.writeInt(mode);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendIndex(int index)
    {
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(27);
        packet.writeInt(index);
        Network.instance.send(packet);
        packet.close();
    }

    /**
     * The owner argument is accepted but not stored, and handle uses no instance state.
     */
    PacketSender(ListenerOwner owner)
    {
    }
}
