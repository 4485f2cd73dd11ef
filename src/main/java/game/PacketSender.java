package game;

public class PacketSender
        implements EventListener
{
    public final void handle(Object event)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(101);
        packet.writeByte2(1);
        Network.instance.send(packet);
        packet.close();
        BaseScreen.screen.refresh();
        Game.reset();
    }

    public static void sendSelectIndex(int index)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(17);
        packet.writeByte2(index);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendNamedValue(String name, int value)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(0);
        packet.writeByte2(value);
        packet.writeUTF2(name);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendAmount(int amount)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(11);
        packet.writeInt2(amount);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendRelease(int id)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(31);
        packet.writeInt2(id);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendCode(int code)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(2);
        packet.writeByte2(code);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendToggle(boolean enabled)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(45);
        if (enabled)
            packet.writeByte2(1);
        else
            packet.writeByte2(0);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendPair(int first, int second)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(46);
        packet.writeInt2(first);
        packet.writeInt2(second);
        Network.instance.send(packet);
        packet.close();
    }

    static void sendPairSwapped(int first, int second)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(55);
        packet.writeByte2(second);
        packet.writeInt2(first);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendStringPair(String first, String second)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(66);
        packet.writeUTF2(first);
        packet.writeUTF2(second);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendLevel(int level)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(68);
        packet.writeByte2(level);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendSlot(int slot)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(1);
        packet.writeByte2(slot);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendFlagged(int value, boolean flag)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(3);
        packet.writeByte2(value);
        packet.writeBoolean2(flag);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendReset()
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(14);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendOffsetPair(int offset, int value)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(15);
        packet.writeInt2(offset);
        packet.writeByte2(value);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendOffsetPairAlt(int offset, int value)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(16);
        packet.writeInt2(offset);
        packet.writeByte2(value);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendMode(int mode)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(26);
        packet.writeInt2(mode);
        Network.instance.send(packet);
        packet.close();
    }

    public static void sendIndex(int index)
    {
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(27);
        packet.writeInt2(index);
        Network.instance.send(packet);
        packet.close();
    }

    PacketSender(ListenerOwner owner)
    {
    }
}
