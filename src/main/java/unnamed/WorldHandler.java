package unnamed;

import java.io.IOException;

/*
 * Gets the packets MessageHandler has no case for while the player is in the world (packet 3 sets
 * it), and is the canvas's key hook then (Canvas.activeView). Packet 50 is a chat line:
 * UTF from, UTF text, for ChatScreen; 51-56 go to ActionQueue (battle, monsters, companions);
 * 57-60, 62 and 63 open or refresh the screens the server fills (tattoo, rent, reward, menu, frame).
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
                // the pet packets: battle, monsters of the map, companions
                case 51: case 52: case 53: case 54: case 55: case 56:
                    ActionQueue.handle(packet);
                    return;
                case 57:
                    TattooScreen.read(packet.getInputStream());
                    return;
                case 58:
                    TattooScreen.readDetail(packet.getInputStream());
                    return;
                case 59:
                    RentSlotScreen.read(packet.getInputStream());
                    return;
                case 60:
                    RewardScreen.read(packet.getInputStream());
                    return;
                case 62:
                    SelectionScreen.read(packet.getInputStream());
                    return;
                case 63:
                    FrameScreen.read(packet.getInputStream());
                    return;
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

    // A new map is entered (packet 29): a chat window stays behind on the old map's screen, and so
    // does a battle.
    public static void reset() {
        ChatScreen.isActive = false;
        ActionQueue.current = null;
    }
}
