/*
 * Exercises the client's socket layer directly against a plain ServerSocket on the loopback
 * address: the bytes the client sends first, a well-formed frame, a zero-length frame, a frame cut
 * off by a closed socket, and a login to a port where nothing listens. Recorder wires a
 * SocketClient to its own SendLoop and ReceiveLoop and turns each listener callback into a string
 * in a Vector, which the tests poll with Emulator.waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: the connection's handshake and framing, and a refused connection. */
public class NetworkTest {
    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    /**
     * Events are kept in arrival order, but the tests only check membership with contains, so
     * order and repeats go unchecked.
     */
    static final class Recorder implements PacketSession {
        final Vector events = new Vector();
        final SocketClient client = new SocketClient();

        /** Connects the client's own SocketClient, SendLoop and ReceiveLoop to server, recording what they report. */
        Recorder(ServerSocket server) throws Exception {
            client.setSender(new SendLoop(client));
            client.setReceiver(new ReceiveLoop(client));
            client.setListener(this);
            // The ServerSocket, made with a backlog of 1, queues this connection until the test
            // calls accept.
            client.connect("localhost", server.getLocalPort());
        }

        public void onConnected() {
            events.addElement("connected");
        }

        public void onConnectFailed() {
            events.addElement("failed");
        }

        public void onMessage(Packet packet) {
            events.addElement("packet " + packet.type);
        }

        public void onClosed() {
            events.addElement("closed");
        }
    }

    @Test
    public void plainFrameIsAcceptedAndABadLengthClosesTheConnection() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Recorder recorder = new Recorder(server);
        Socket socket = server.accept();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The client opens with a single byte of 9 followed by an 8-byte long, which the test
        // reads and discards.
        assertEquals(9, in.readByte());
        in.readLong();
        // onConnected can arrive after those bytes, so it is awaited instead of asserted at once.
        Emulator.waitFor("the connection", () -> recorder.events.contains("connected"));

        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // A length of 3 followed by exactly three bytes; the client reports the second byte, -36,
        // as the packet type.
        out.writeInt(3);
        out.writeByte(0);
        out.writeByte(-36);
        out.writeByte(1);
        out.flush();
        Emulator.waitFor("the plain packet", () -> {
            // Received packets reach onMessage through flushReceived, so each poll flushes before
            // it checks.
            recorder.client.flushReceived();
            return recorder.events.contains("packet -36");
        });

        // A length of 0 followed by one byte has to make the client close the connection.
        out.writeInt(0);
        out.writeByte(0);
        out.flush();
        Emulator.waitFor("the close", () -> recorder.events.contains("closed"));
        socket.close();
        server.close();
    }

    @Test
    public void aFrameCutShortIsDroppedAndClosesTheConnection() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Recorder recorder = new Recorder(server);
        Socket socket = server.accept();
        Emulator.waitFor("the connection", () -> recorder.events.contains("connected"));

        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // The length promises 5 bytes, but only 2 follow before the socket is closed.
        out.writeInt(5);
        out.writeByte(0);
        out.writeByte(-36);
        out.flush();
        socket.close();
        Emulator.waitFor("the close", () -> recorder.events.contains("closed"));
        recorder.client.flushReceived();
        // The partial frame must not come out as a packet even after a flush; the assertion
        // message shows what was recorded.
        assertTrue(recorder.events.toString(), !recorder.events.contains("packet -36"));
        server.close();
    }

    @Test
    public void aRefusedConnectionOpensTheRetryPrompt() throws Exception {
        Emulator.toLoginScreen();
        // Binding a socket and then closing it yields a local port with no listener, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String port = System.getProperty("Server-Port");
        System.setProperty("Server-Port", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            synchronized (Canvas.instance) {
                // Flow is reset under the Canvas lock so that the next login uses the changed
                // Server-Port.
                Flow.clears();
                Flow.cinitclone();
            }
            Emulator.login("ann", "secret", true);
            Emulator.waitFor("the retry prompt", () -> MenuScreen.currentDialog instanceof ChoiceMenu
                    && ((ChoiceMenu) MenuScreen.currentDialog).leftCommand != null
                    && ((ChoiceMenu) MenuScreen.currentDialog).leftCommand.commandId == 1);
            // The retry prompt is the ChoiceMenu whose left command has id 1, and the connection
            // must not be marked connected.
            assertTrue(!Flow.instance.connected);
        } finally {
            // Restoring the port and resetting Flow again lets later tests reach the real server
            // whatever failed above.
            System.setProperty("Server-Port", port);
            synchronized (Canvas.instance) {
                Flow.clears();
                Flow.cinitclone();
            }
        }
    }
}
