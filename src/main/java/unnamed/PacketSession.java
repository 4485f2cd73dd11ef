package unnamed;

public interface PacketSession {
    void onPacket(Packet packet);
    void onConnected();
    void onDisconnected();
    void onError();
}
