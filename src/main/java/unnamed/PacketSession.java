package unnamed;

// Listener of a SocketClient: called by ConnectTask and ReceiveLoop.
public interface PacketSession {
    void onConnected();
    void onConnectFailed();
    void onMessage(Packet packet);
    void onClosed();
}
