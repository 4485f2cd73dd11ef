/*
 * Builds and sends the client's type-81 packets: each static sender starts one with a sub-code
 * byte, writes its arguments in a fixed order and width, hands it to Flow.instance and closes it
 * after sending. The one instance method, a callback, sends sub-code 101 with byte 1 and then
 * refreshes the open dialog and resets GameCore. ActionQueue uses sendLevel, sendId and sendIndex
 * for its battles.
 */
package unnamed;

public class Sound implements Callback
{
    Sound() {
    }

    /**
     * The event argument is ignored; the packet goes out before the current dialog is updated and
     * GameCore is reset.
     */
    public final void onEvent(Object event) {
        Packet packet;
        (packet = new Packet(81)).writeByte(101);
        packet.writeByte(1);
        Flow.instance.send(packet);
        packet.close();
        MenuScreen.currentDialog.update();
        GameCore.reset();
    }

    /**
     * ActionQueue passes the zero-based skill index from its turn menu; it is written as one byte,
     * so only the low 8 bits reach the server.
     */
    public static void sendIndex(int index) {
        Packet packet;
        (packet = new Packet(81)).writeByte(17);
        packet.writeByte(index);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * The index byte precedes the name on the wire, the reverse of the parameter order.
     */
    public static void sendNamedIndex(String name, int index) {
        Packet packet;
        (packet = new Packet(81)).writeByte(0);
        packet.writeByte(index);
        packet.writeUTF(name);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * The amount goes out as a full 4-byte int, unlike the byte-sized values of most senders here.
     */
    public static void sendAmount(int amount) {
        Packet packet;
        (packet = new Packet(81)).writeByte(11);
        packet.writeInt(amount);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * ActionQueue passes the challenged monster's id here, written as a full int.
     */
    public static void sendLevel(int level) {
        Packet packet;
        (packet = new Packet(81)).writeByte(31);
        packet.writeInt(level);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * The battle's attack choice passes 1; only the low byte of id is sent.
     */
    public static void sendId(int id) {
        Packet packet;
        (packet = new Packet(81)).writeByte(2);
        packet.writeByte(id);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * The flag is encoded as byte 1 for true and 0 for false.
     */
    public static void sendFlag(boolean flag) {
        Packet packet;
        (packet = new Packet(81)).writeByte(45);
        if (flag) {
            packet.writeByte(1);
        } else {
            packet.writeByte(0);
        }
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendPair(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte(46);
        packet.writeInt(first);
        packet.writeInt(second);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * Arguments go out reversed and with different widths: sendPairSwapped(500, 3) writes 55, then
     * byte 3, then int 500.
     */
    static void sendPairSwapped(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte(55);
        packet.writeByte(second);
        packet.writeInt(first);
        Flow.instance.send(packet);
        packet.close();
    }

    // chat line: the sender ("from>to" for a private one) and the text
    public static void sendStrings(String first, String second) {
        Packet packet;
        (packet = new Packet(81)).writeByte(66);
        packet.writeUTF(first);
        packet.writeUTF(second);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendCode(int code) {
        Packet packet;
        (packet = new Packet(81)).writeByte(68);
        packet.writeByte(code);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * Sub-code 91 carries a second selector byte; this class sends 1, 3, 14, 15, 16, 26 and 27
     * under it.
     */
    public static void sendToggle(int value) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(1);
        packet.writeByte(value);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendIndexFlag(int index, boolean flag) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(3);
        packet.writeByte(index);
        packet.writeBoolean(flag);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendReset() {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(14);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * Same layout as sendPairTwo, told apart only by selector 15 against 16; second is cut to one
     * byte.
     */
    public static void sendPairOne(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(15);
        packet.writeInt(first);
        packet.writeByte(second);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendPairTwo(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(16);
        packet.writeInt(first);
        packet.writeByte(second);
        Flow.instance.send(packet);
        packet.close();
    }

    /**
     * Mode and status (next method) are full ints under selectors 26 and 27.
     */
    public static void sendMode(int mode) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(26);
        packet.writeInt(mode);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendStatus(int status) {
        Packet packet;
        (packet = new Packet(81)).writeByte(91);
        packet.writeByte(27);
        packet.writeInt(status);
        Flow.instance.send(packet);
        packet.close();
    }

    // leaving the world: the connection closes
    public static void stopAll() {
        // No packet is built here; closing is left entirely to Flow.quit.
        Flow.quit();
    }
}
