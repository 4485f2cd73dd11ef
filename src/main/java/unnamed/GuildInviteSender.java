/*
 * Handles a command callback whose event data holds a Command carrying a player id, writes that id
 * into a packet sent through Flow.instance, closes the packet, then shows a popup message.
 */
package unnamed;

public final class GuildInviteSender implements Callback {
    GuildInviteSender(ChatScreen chatScreen) {
    }

    public final void onEvent(Object eventData) {
        Command playerCommand = (Command) ((Object[]) eventData)[0];
        populateAndSend(((Integer) playerCommand.data));
        Popup.showMessage("Đã gửi lời mời gia nhập bang.");
    }

    private static void populateAndSend(int playerId) {
        Packet guildInviteRequest;
        (guildInviteRequest = new Packet(81)).writeByte(91);
        guildInviteRequest.writeByte(18);
        guildInviteRequest.writeInt(playerId);
        Flow.instance.send(guildInviteRequest);
        guildInviteRequest.close();
    }
}
