package unnamed;

public final class GuildInviteSender implements Callback {
    GuildInviteSender(ChatScreen chatScreen) {
    }

    public final void onEvent(Object eventData) {
        Command2 playerCommand = (Command2) ((Object[]) eventData)[0];
        populateAndSend(((Integer) playerCommand.data));
        Popup.showMessage("Đã gửi lời mời gia nhập bang.");
    }

    private static void populateAndSend(int playerId) {
        Packet guildInviteRequest;
        (guildInviteRequest = new Packet(81)).writeByte3(91);
        guildInviteRequest.writeByte3(18);
        guildInviteRequest.writeInt3(playerId);
        Flow.instance.send(guildInviteRequest);
        guildInviteRequest.close();
    }
}
