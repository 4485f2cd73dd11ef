package unnamed;

// Receives a packet.
public interface PacketReceiver {
    void handlePacket(Packet packet);
}
