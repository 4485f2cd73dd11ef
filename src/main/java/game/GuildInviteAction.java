/*
 * Listener that reads an integer id from the Message in the first element of the event array,
 * sends it in a packet, then shows a confirmation dialog.
 */
package game;

public final class GuildInviteAction implements Listener {
    GuildInviteAction(GuildMenu menu) {
    }

    public final void handle(Object obj) {
        Message msg = (Message) ((Object[]) obj)[0];
        int id = ((Integer) msg.data).intValue();
        Packet packet = new Packet(81);
        packet.writeByte(91);
        packet.writeByte(18);
        packet.writeInt(id);
        Network.instance.send(packet);
        packet.close();
        Dialog.showMessage("Đã gửi lời mời gia nhập bang.");
    }
}
