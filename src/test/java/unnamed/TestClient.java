package unnamed;

import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * A second player for the tests: a raw client on the client's own SocketClient, SendLoop,
 * ReceiveLoop and Packet that logs in to the stand-in server and keeps every packet it receives.
 */
final class TestClient implements PacketSession {
    final SocketClient link = new SocketClient();
    private final Socket socket;
    private final Vector received = new Vector();
    /** The player id of packet 3. */
    int id;

    TestClient(int port) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        link.input = new DataInputStream(socket.getInputStream());
        link.output = new DataOutputStream(socket.getOutputStream());
        SendLoop sender = new SendLoop(link);
        link.setSender(sender);
        ReceiveLoop receiver = new ReceiveLoop(link);
        link.setReceiver(receiver);
        link.setListener(this);
        link.queueEvents = false;
        long seed = System.currentTimeMillis();
        sender.sendTimestamp(seed);
        link.cipher = new TeaCipher(seed);
        link.connected = true;
        new Thread(sender).start();
        new Thread(receiver).start();
    }

    /** Logs in, creating the character when the server knows no such nick, and waits for the map (29). */
    static TestClient login(int port, String nick) throws Exception {
        TestClient c = new TestClient(port);
        Packet login = new Packet(3);
        login.writeUTF(nick);
        login.writeUTF("pw");
        c.send(login);
        Packet answer = c.next(3, 4);
        if (answer.type == 4) {
            Packet create = new Packet(4);
            create.writeUTF(nick);
            create.writeByte(1);
            c.send(create);
            answer = c.next(3, 3);
        }
        c.id = answer.getInputStream().readInt();
        c.next(29, 29);
        return c;
    }

    void send(Packet packet) {
        link.send(packet);
    }

    /** P81[sub, bytes...]: the client's command packet with its leading sub-bytes. */
    static Packet command(int first, int second) {
        Packet p = new Packet(81);
        p.writeByte(first);
        p.writeByte(second);
        return p;
    }

    /** Takes the first kept packet of either type, waiting for it up to 10 s. */
    Packet next(int type, int orType) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (received) {
            while (true) {
                for (int i = 0; i < received.size(); i++) {
                    Packet p = (Packet) received.elementAt(i);
                    if (p.type == type || p.type == orType) {
                        received.removeElementAt(i);
                        return p;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    fail("no packet " + type + " came");
                }
                received.wait(left);
            }
        }
    }

    Packet next(int type) throws InterruptedException {
        return next(type, type);
    }

    /** Whether a packet of the type is kept, without waiting. */
    boolean has(int type) {
        synchronized (received) {
            for (int i = 0; i < received.size(); i++) {
                if (((Packet) received.elementAt(i)).type == type) {
                    return true;
                }
            }
            return false;
        }
    }

    void clear() {
        synchronized (received) {
            received.removeAllElements();
        }
    }

    /** Logs out (P81[91,9]) and closes the socket. */
    void close() throws IOException {
        send(command(91, 9));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        link.disconnect();
        socket.close();
    }

    public void onMessage(Packet packet) {
        synchronized (received) {
            received.addElement(packet);
            received.notifyAll();
        }
    }

    public void onConnected() {
    }

    public void onConnectFailed() {
    }

    public void onClosed() {
    }
}
