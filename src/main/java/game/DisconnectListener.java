/*
 * Shows the exit prompt and sends a packet that starts with the same 0x51 and 0x5b values
 * SendMessageListener uses, followed by 9.
 */
package game;

public final class DisconnectListener implements EventListener {

    DisconnectListener(final WorldView state) {
        
    }

    public final void perform(final Object sender) {
        Dialog.showExitPrompt();
        Packet request = new Packet(0x51);
        request.writeByte(0x5b);
        request.writeByte(9);
        Network.connection.send(request);
        request.finish();
    }
}
