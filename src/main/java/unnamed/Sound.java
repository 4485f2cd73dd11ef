package unnamed;

public class Sound implements Callback
{
    Sound() {
    }

    public final void onEvent(Object event) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(101);
        packet.writeByte3(1);
        Flow.instance.send(packet);
        packet.close();
        MenuScreen.currentDialog.update();
        GameCore.reset();
    }

    public static void sendIndex(int index) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(17);
        packet.writeByte3(index);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendNamedIndex(String name, int index) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(0);
        packet.writeByte3(index);
        packet.writeUTF3(name);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendAmount(int amount) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(11);
        packet.writeInt3(amount);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendLevel(int level) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(31);
        packet.writeInt3(level);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendId(int id) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(2);
        packet.writeByte3(id);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendFlag(boolean flag) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(45);
        if (flag) {
            packet.writeByte3(1);
        } else {
            packet.writeByte3(0);
        }
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendPair(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(46);
        packet.writeInt3(first);
        packet.writeInt3(second);
        Flow.instance.send(packet);
        packet.close();
    }

    static void sendPairSwapped(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(55);
        packet.writeByte3(second);
        packet.writeInt3(first);
        Flow.instance.send(packet);
        packet.close();
    }

    // chat line: the sender ("from>to" for a private one) and the text
    public static void sendStrings(String first, String second) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(66);
        packet.writeUTF3(first);
        packet.writeUTF3(second);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendCode(int code) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(68);
        packet.writeByte3(code);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendToggle(int value) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(1);
        packet.writeByte3(value);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendIndexFlag(int index, boolean flag) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(3);
        packet.writeByte3(index);
        packet.writeBoolean3(flag);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendReset() {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(14);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendPairOne(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(15);
        packet.writeInt3(first);
        packet.writeByte3(second);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendPairTwo(int first, int second) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(16);
        packet.writeInt3(first);
        packet.writeByte3(second);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendMode(int mode) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(26);
        packet.writeInt3(mode);
        Flow.instance.send(packet);
        packet.close();
    }

    public static void sendStatus(int status) {
        Packet packet;
        (packet = new Packet(81)).writeByte3(91);
        packet.writeByte3(27);
        packet.writeInt3(status);
        Flow.instance.send(packet);
        packet.close();
    }

    // leaving the world: the connection closes
    public static void stopAll() {
        Flow.quit();
    }
}
