package game;

public final class GuildInviteAction implements Listener {
    GuildInviteAction(GuildMenu menu) {
    }

    public final void handle(Object obj) {
        Message msg = (Message) ((Object[]) obj)[0];
        int id = ((Integer) msg.data).intValue();
        PacketReader packet = new PacketReader(81);
        packet.writeByte2(91);
        packet.writeByte2(18);
        packet.writeInt2(id);
        Network.instance.send(packet);
        packet.close();
        Dialog.showMessage("Đã gửi lời mời gia nhập bang.");
    }
}
