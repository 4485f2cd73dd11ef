package unnamed;

import java.io.IOException;

/*
 * Gets the packets MessageHandler has no case for while the player is in the world (packet 3 sets
 * it), and is the canvas's key hook then (Canvas.activeView). Packet 50 is a chat line:
 * UTF from, UTF text, for ChatScreen.
 */
public final class WorldHandler implements PacketReceiver, InputHandler {

    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 50: {
                    String from = packet.getInputStream().readUTF();
                    String text = packet.getInputStream().readUTF();
                    ChatScreen.addMessage(from, text);
                    return;
                }
                default:
                    return;
            }
        } catch (IOException e) {
        }
    }

    // The world screen reads its keys itself (GameScreen.handleKeyPress), so none is held back here.
    public final boolean keyPressed(int keyCode) {
        return false;
    }

    public final boolean keyReleased(int keyCode) {
        return false;
    }

    // A new map is entered (packet 29): a chat window stays behind on the old map's screen.
    public static void reset() {
        ChatScreen.isActive = false;
    }
}
