package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// The network facade: the game server's socket and the packets sent on it, the HTTP config and intro
// fetches, and SMS through the suite's SMS gateway (javax.wireless.messaging is not in the build).
// Host, port and URLs are settings of the MIDlet suite (JAD/manifest attributes, else system properties),
// by default this machine. An instance is one HTTP exchange (run), or the request that waits for the
// server's -36 (complete).
public final class Flow implements Runnable {

    public static SocketClient instance;
    public static Vector friends;
    /** The account name of packet 3. */
    public static String name;
    /** The code that the SMS syntax carries; from the config. */
    public static String sessionId;
    /** The config's URL; the intro is fetched from baseUrl + introSource. */
    public static String baseUrl;
    public static String introSource;
    /** The body of the last config fetch. */
    public static String result;
    public static Flow pendingRequest;
    private static String host;
    private static int port;
    private static String smsUrl;
    /** A login or character creation sent once the connection is up. */
    private static Packet waiting;

    static {
        Static.regClass(16);
        cinitclone();
    }

    private final String url;
    private final String body;
    private final Callback onSuccess;
    private final Callback onFailure;

    Flow(String url, String body, Callback onSuccess, Callback onFailure) {
        this.url = url;
        this.body = body;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    private static String setting(String key, String fallback) {
        String value = null;
        if (Canvas.instance != null && Canvas.instance.midlet != null) {
            value = Canvas.instance.midlet.getAppProperty(key);
        }
        if (value == null) {
            value = System.getProperty(key);
        }
        return value == null ? fallback : value.trim();
    }

    private static void configure() {
        if (baseUrl != null) {
            return;
        }
        host = setting("Server-Host", "localhost");
        port = Integer.parseInt(setting("Server-Port", "7070"));
        baseUrl = setting("Config-Url", "http://localhost:7080/");
        smsUrl = setting("Sms-Url", "http://localhost:7090/");
    }

    /** Called once per frame by the canvas: sends a waiting login and hands the received packets to MessageHandler. */
    public static void update() {
        SocketClient client = instance;
        if (client == null) {
            return;
        }
        if (waiting != null && client.connected) {
            client.send(waiting);
            waiting = null;
        }
        client.flushReceived();
    }

    /** Sends now, or connects and sends once connected. */
    private static void sendConnected(Packet packet) {
        configure();
        if (instance == null) {
            instance = new SocketClient();
            instance.setSender(new SendLoop(instance));
            instance.setReceiver(new ReceiveLoop(instance));
            instance.setListener(MessageHandler.getInstance());
        }
        if (instance.connected) {
            instance.send(packet);
        } else {
            waiting = packet;
            instance.connect(host, port);
        }
    }

    // C->S 3 LOGIN: s nick, s pass
    public static void login(String nick, String pass) {
        Packet packet = new Packet(3);
        packet.writeUTF(nick);
        packet.writeUTF(pass);
        sendConnected(packet);
    }

    // C->S 4 CREATE: s name, b gender; the server takes nick and pass from the login that found no account
    public static void startGame(String name, int gender) {
        Packet packet = new Packet(4);
        packet.writeUTF(name);
        packet.writeByte(gender);
        sendConnected(packet);
    }

    /** A packet of the given type carrying the values as ints. */
    public static void send(int type, int[] values) {
        Packet packet = new Packet(type);
        for (int i = 0; i < values.length; i++) {
            packet.writeInt(values[i]);
        }
        send(packet);
    }

    private static void send(Packet packet) {
        instance.send(packet);
        packet.close();
    }

    // C->S 5: b choice of the start menu
    public static void sendStartChoice(int choice) {
        Packet packet = new Packet(5);
        packet.writeByte(choice);
        send(packet);
    }

    // C->S 9: s text (what the player says, or a command key)
    public static void say(String text) {
        Packet packet = new Packet(9);
        packet.writeUTF(text);
        send(packet);
    }

    // C->S 27: the walked path, laid out as S->C 27: i playerId, b facing, i mapId, i n, n x i
    public static void submitTrace(int mapId, int playerId, byte facing, int[] points) {
        Packet packet = new Packet(27);
        packet.writeInt(playerId);
        packet.writeByte(facing);
        packet.writeInt(mapId);
        packet.writeInt(points.length);
        for (int i = 0; i < points.length; i++) {
            packet.writeInt(points[i]);
        }
        send(packet);
    }

    // C->S 28: asks for the current map again
    public static void resume() {
        send(new Packet(28));
    }

    // C->S 29: i id, i a, i b (go to a map or game)
    public static void start(int id, int a, int b) {
        Packet packet = new Packet(29);
        packet.writeInt(id);
        packet.writeInt(a);
        packet.writeInt(b);
        send(packet);
    }

    // C->S 30: i mapId (leave it)
    public static void end(int mapId) {
        Packet packet = new Packet(30);
        packet.writeInt(mapId);
        send(packet);
    }

    // C->S 45: i id, z answer (to the server's requests 45/4, 45/6, 125/1)
    public static void setFlag(int id, boolean yes) {
        Packet packet = new Packet(45);
        packet.writeInt(id);
        packet.writeBoolean(yes);
        send(packet);
    }

    // C->S 122/2: i npcId (talk to it)
    public static void talkTo(int npcId) {
        Packet packet = new Packet(122);
        packet.writeByte(2);
        packet.writeInt(npcId);
        send(packet);
    }

    // C->S 122/5: i id, i option (the choice of an NPC menu or of the dialog of 122/3)
    public static void choose(int id, int option) {
        Packet packet = new Packet(122);
        packet.writeByte(5);
        packet.writeInt(id);
        packet.writeInt(option);
        send(packet);
    }

    // C->S 35/0: s target, s data; the server answers -36
    public static void request(String target, String data) {
        Packet packet = new Packet(35);
        packet.writeByte(0);
        packet.writeUTF(target);
        packet.writeUTF(data);
        pendingRequest = new Flow(null, null, null, null);
        send(packet);
    }

    // C->S 35/1: s target, s data, i input; the server answers -36
    public static void requestWith(String target, String data, int input) {
        Packet packet = new Packet(35);
        packet.writeByte(1);
        packet.writeUTF(target);
        packet.writeUTF(data);
        packet.writeInt(input);
        pendingRequest = new Flow(null, null, null, null);
        send(packet);
    }

    // C->S 35/2: b state
    public static void changeState(int state) {
        Packet packet = new Packet(35);
        packet.writeByte(2);
        packet.writeByte(state);
        send(packet);
    }

    // C->S 35/3: drops the request
    public static void cancel() {
        clearRequests();
        Packet packet = new Packet(35);
        packet.writeByte(3);
        send(packet);
    }

    /** The server's -36 answer to the request: the waiting prompt closes. */
    public final void complete(Object answer) {
        GameCore.closeMenu();
    }

    public static void clearRequests() {
        pendingRequest = null;
    }

    /** Forgets what the last session received. */
    public static void clearCache() {
        friends = null;
        name = null;
    }

    /** Closes the connection; the listener returns to the login screen. */
    public static void quit() {
        SocketClient client = instance;
        if (client != null) {
            client.disconnect();
            client.listener.onClosed();
        } else {
            MessageHandler.getInstance().onClosed();
        }
    }

    /** Fetches the config from baseUrl (HttpFetchTask). */
    public static void load(Callback onSuccess, Callback onFailure) {
        configure();
        new Thread(new HttpFetchTask(onSuccess, onFailure)).start();
    }

    /** Keeps the config; its lines "host=", "port=" and "code=" set the server and the SMS code. */
    public static void setResponse(String data) {
        result = data;
        host = value(data, "host", host);
        port = Integer.parseInt(value(data, "port", String.valueOf(port)));
        sessionId = value(data, "code", sessionId);
    }

    private static String value(String text, String key, String fallback) {
        int start = ("\n" + text).indexOf("\n" + key + "=");
        if (start < 0) {
            return fallback;
        }
        int end = text.indexOf('\n', start);
        return text.substring(start + key.length() + 1, end < 0 ? text.length() : end).trim();
    }

    /** Fetches baseUrl + source; the text goes to onSuccess, or null to onFailure. */
    public static void request(String source, Callback onSuccess, Callback onFailure) {
        configure();
        new Thread(new Flow(baseUrl + source, null, onSuccess, onFailure)).start();
    }

    /** Sends text to the number of "sms://number" through the SMS gateway; onFailure runs unless it is paid. */
    public static void sendSms(String text, String address, Callback onSuccess, Callback onFailure) {
        configure();
        new Thread(new Flow(smsUrl + "?to=" + address.substring(address.indexOf("//") + 2), text, onSuccess, onFailure)).start();
    }

    /** GET, or POST of body; an answer other than 200 fails. */
    public final void run() {
        String answer = null;
        try {
            HttpConnection conn = (HttpConnection) Connector.open(url);
            if (body != null) {
                conn.setRequestMethod(HttpConnection.POST);
                OutputStream out = conn.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = conn.openInputStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                for (int b = in.read(); b != -1; b = in.read()) {
                    text.write(b);
                }
                in.close();
                answer = new String(text.toByteArray(), "UTF-8");
            }
            conn.close();
        } catch (IOException e) {
        }
        if (answer == null) {
            if (onFailure != null) {
                onFailure.onEvent(null);
            }
        } else if (onSuccess != null) {
            onSuccess.onEvent(answer);
        }
    }

    public static void cinitclone() {
        introSource = "intro";
    }

    public static void clears() {
        instance = null;
        friends = null;
        name = null;
        sessionId = null;
        baseUrl = null;
        introSource = null;
        result = null;
        pendingRequest = null;
        waiting = null;
    }
}
