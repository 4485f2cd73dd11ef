/*
 * Holds one socket session. connect hands a ConnectTask to a new thread, which calls openSocket to
 * open the streams, send the handshake, key the cipher and start the writer and reader threads.
 * Outgoing packets go through the PacketWriter queue, and disconnect resets the session fields so
 * the same object can connect again. The writer and reader must be set before connect, because
 * openSocket and send use them without a null check.
 */
package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class Connection {

    public MessageListener listener;
    public DataOutputStream output;
    public DataInputStream input;
    private SocketConnection socket;
    public boolean connected;
    private PacketWriter writer;
    private PacketReader reader;
    public int bytesSent;
    public int bytesReceived;
    public XteaCipher cipher;
    public String host;
    public int port;
    public boolean buffered = true;

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public final void setReader(PacketReader reader) {
        this.reader = reader;
    }

    public final void setWriter(PacketWriter writer) {
        this.writer = writer;
    }

    /**
     * Returns at once. The blocking open runs on its own thread, and the result arrives later
     * through the listener.
     */
    public final void connect(String host, int port) {
        (new Thread(new ConnectTask(this, host, port))).start();
    }

    public final void send(Packet packet) {
        this.writer.enqueue(packet);
    }

    public final void dispatchBuffered() {
        this.reader.flush();
    }

    /**
     * connected is cleared before the queue is emptied, so the writer thread that clearQueue wakes
     * sees it false and leaves its loop. An exception from any close is swallowed, and the steps
     * after it are skipped.
     */
    public final void disconnect() {
        try {
            this.host = null;
            this.port = -1;
            this.connected = false;
            if (this.writer != null) {
                this.writer.clearQueue();
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            this.bytesSent = 0;
            this.bytesReceived = 0;
        } catch (Exception e) {
        }
    }

    static void openSocket(Connection connection, String host, int port) throws IOException {
        connection.socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
        connection.output = connection.socket.openDataOutputStream();
        connection.input = connection.socket.openDataInputStream();
        // the current time is sent to the server and also used as the cipher key
        long seed = System.currentTimeMillis();
        connection.writer.sendHandshake(seed);
        connection.cipher = new XteaCipher(seed);
        // connected must be true before the writer thread starts, because its run loop exits at
        // once when it is false.
        connection.connected = true;
        new Thread(connection.writer).start();
        new Thread(connection.reader).start();
        // host and port are stored only after every step above has succeeded.
        connection.host = host;
        connection.port = port;
    }
}
