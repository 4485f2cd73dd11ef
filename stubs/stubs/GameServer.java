package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;
import unnamed.PacketSession;
import unnamed.ReceiveLoop;
import unnamed.SendLoop;
import unnamed.SocketClient;
import unnamed.TeaCipher;

/**
 * Stands in for the game's server, on this machine only. It speaks the client's protocol: the
 * client's 9-byte handshake, then frames enciphered with TeaCipher both ways,
 * read and written by the client's own SocketClient, SendLoop and ReceiveLoop. Beside the socket it
 * answers the client's HTTP fetches: the config at "/" (Flow.baseUrl) and the intro at "/intro".
 * It keeps the accounts in memory. One method per client packet type; an unknown type is logged.
 * <p>
 * The world it gives is computed from the plain data of {@link World#DATA}: two maps joined by
 * portals, an NPC whose dialog answers choices by their id, a tutorial on an account's first entry,
 * and a walker of the server's own on map 1. Players on one map see each other arrive (24), leave
 * (30), walk (27) and speak (9). After a login the client gets the map table (42/12); each player in the
 * world gets the zones (7) again when a player enters, moves or leaves. The options of the messenger,
 * an NPC of map 1, send the server's messages and requests ({@link Messenger}).
 *
 * Run: java stubs.GameServer [gamePort [httpPort]] (defaults 7070 and 7080; 0 picks a free port).
 */
public final class GameServer {
    public static final int GAME_PORT = 7070;
    public static final int HTTP_PORT = 7080;
    /** The map that a login enters (packet 29), at its spawn point 0. */
    static final int FIRST_MAP = 1;
    static final int FIRST_SPAWN = 0;
    /** The walker's pause at each corner of its route, and its pace (the client's 4 pixels a 50 ms frame). */
    static final int WALKER_PAUSE_MS = 1500;
    static final int WALKER_PIXELS_PER_SECOND = 80;
    static final String INTRO = "Intro text of the stand-in server.";

    final Hashtable accounts = new Hashtable();
    private int lastPlayerId;
    final World world = new World(World.DATA);
    public final Battle battle = new Battle(this);
    final Social social = new Social(this);
    final Messenger messenger = new Messenger(this);
    /** The sessions in the world (their account entered a map). */
    final Vector players = new Vector();
    /** The server's own player walking its route on world.walkerMap; where it was last sent. */
    private final Account walker;
    private int walkerLeg;
    private int walkerX;
    private int walkerY;
    private volatile boolean running;
    private Thread walking;
    private final ServerSocket server;
    private final HttpServer http;

    public GameServer(int gamePort, int httpPort) throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        server = new ServerSocket(gamePort, 50, local);
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::config);
        http.createContext("/intro", this::intro);
        walker = new Account(++lastPlayerId, null, null, world.walkerName, world.walkerGender);
        walkerX = world.walkerRoute[0];
        walkerY = world.walkerRoute[1];
    }

    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : GAME_PORT,
                args.length > 1 ? Integer.parseInt(args[1]) : HTTP_PORT);
        s.start();
        System.out.println("game server on port " + s.gamePort() + ", config and intro on http://localhost:"
                + s.httpPort() + "/");
    }

    public int gamePort() {
        return server.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void start() {
        http.start();
        Thread accept = new Thread(this::accept, "accept");
        accept.setDaemon(true);
        accept.start();
        running = true;
        walking = new Thread(this::walkRoute, "walker");
        walking.setDaemon(true);
        walking.start();
    }

    public void stop() throws IOException {
        running = false;
        if (walking != null) {
            walking.interrupt();
        }
        http.stop(0);
        server.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> new Session(socket).open()).start();
            }
        } catch (IOException closed) {
        }
    }

    // ---- HTTP ----

    /** The config of Flow.setResponse: where the game server is and the code of the SMS syntax. */
    private void config(HttpExchange ex) throws IOException {
        answer(ex, "host=localhost\nport=" + gamePort() + "\ncode=STANDIN\n");
    }

    private void intro(HttpExchange ex) throws IOException {
        answer(ex, INTRO);
    }

    static void answer(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- accounts ----

    static final class Account {
        final int id;
        final String nick;
        final String pass;
        final String name;
        final int gender;
        /** The tutorial (122/1) was given on the first entry. */
        boolean toured;

        Account(int id, String nick, String pass, String name, int gender) {
            this.id = id;
            this.nick = nick;
            this.pass = pass;
            this.name = name;
            this.gender = gender;
        }
    }

    /** One client connection. */
    final class Session implements PacketSession {
        private final Socket socket;
        private final SocketClient link = new SocketClient();
        Account account;
        /** The nick and password of a login that found no account: character creation makes it. */
        private String newNick;
        private String newPass;
        /** Where the player is: its map (null outside the world), last known position and facing. */
        World.Map map;
        int x;
        int y;
        int facing = 1;
        /** The maps whose bytes (23) went on this connection. */
        final Hashtable mapsSent = new Hashtable();
        /** The choices open to this player: NPC id (menu 122/5) or dialog id (122/3) -> node. */
        final Hashtable open = new Hashtable();

        Session(Socket socket) {
            this.socket = socket;
        }

        /** Reads the handshake (byte 9, int64 seed = the cipher key), then starts the loops. */
        void open() {
            try {
                link.input = new DataInputStream(socket.getInputStream());
                link.output = new DataOutputStream(socket.getOutputStream());
                if (link.input.readByte() != 9) {
                    socket.close();
                    return;
                }
                link.cipher = new TeaCipher(link.input.readLong());
                link.connected = true;
                SendLoop sender = new SendLoop(link);
                ReceiveLoop receiver = new ReceiveLoop(link);
                link.setSender(sender);
                link.setReceiver(receiver);
                link.setListener(this);
                link.queueEvents = false;
                new Thread(sender).start();
                new Thread(receiver).start();
            } catch (IOException e) {
                close();
            }
        }

        void send(Packet packet) {
            link.send(packet);
        }

        void close() {
            leave(this);
            link.disconnect();
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        public void onConnected() {
        }

        public void onConnectFailed() {
        }

        public void onClosed() {
            System.out.println("closed " + (account == null ? "" : account.nick));
            leave(this);
        }

        public void onMessage(Packet packet) {
            DataInputStream in = packet.getInputStream();
            try {
                switch (packet.type) {
                    case 3:
                        login(this, in.readUTF(), in.readUTF());
                        return;
                    case 4:
                        createCharacter(this, in.readUTF(), in.readByte());
                        return;
                    case 5:
                        Shop.screen(this, in.readByte());
                        return;
                    case 9:
                        say(this, in.readUTF());
                        return;
                    case 27: {
                        int id = in.readInt();
                        int facing = in.readByte();
                        int mapId = in.readInt();
                        int[] points = new int[in.readInt()];
                        for (int i = 0; i < points.length; i++) {
                            points[i] = in.readInt();
                        }
                        walk(this, id, facing, mapId, points);
                        return;
                    }
                    case 28:
                        resume(this);
                        return;
                    case 24: social.board(this, in); return;
                    case 29: battle.back(this, in); return;
                    case 30:
                        leaveMap(this, in.readInt());
                        return;
                    case 45: {
                        int id = in.readInt();
                        boolean yes = in.readBoolean();
                        if (!messenger.answer(this, id, yes)) social.answer(this, id, yes);
                        return;
                    }
                    case 35:
                        request(this, in.readByte(), in);
                        return;
                    case 81:
                        command(this, in.readByte(), in);
                        return;
                    case 121: social.mail(this, in.readByte(), in); return;
                    case 122:
                        dialog(this, in.readByte(), in);
                        return;
                    default:
                        unhandled(this, packet.type, in);
                }
            } catch (IOException e) {
                System.out.println("bad packet " + packet.type + ": " + e);
            }
        }
    }

    // ---- one method per client packet type ----

    /**
     * C->S 3: s nick, s pass. A known nick with its password enters the world; a wrong password, or an
     * account that is in the world already, gets 4.
     */
    void login(Session s, String nick, String pass) {
        System.out.println("login " + nick);
        Account a = (Account) accounts.get(nick);
        if (a == null) {
            s.newNick = nick;
            s.newPass = pass;
            s.send(error("Tài khoản " + nick + " chưa có nhân vật. Hãy tạo nhân vật."));
        } else if (!a.pass.equals(pass)) {
            s.send(error("Sai mật khẩu."));
        } else if (playing(a)) {
            s.send(error("Tài khoản " + nick + " đang ở trong game."));
        } else {
            enter(s, a);
        }
    }

    /** C->S 4: s name, b gender. Makes the account of the login that found none, then enters the world. */
    void createCharacter(Session s, String name, int gender) {
        System.out.println("create " + name + " for " + s.newNick);
        if (s.newNick == null) {
            s.send(error("Hãy đăng nhập trước khi tạo nhân vật."));
            return;
        }
        Account a;
        synchronized (accounts) {
            a = new Account(++lastPlayerId, s.newNick, s.newPass, name, gender);
            accounts.put(a.nick, a);
        }
        s.newNick = null;
        s.newPass = null;
        enter(s, a);
    }

    /** C->S 9: s text, said on the map: the others there get it as 9 over the speaker. */
    synchronized void say(Session s, String text) {
        if (s.map == null || text.length() == 0) {
            return;
        }
        Packet p = new Packet(9);
        p.writeInt(s.account.id);
        p.writeUTF(text);
        tell(s.map, s, p);
    }

    /**
     * C->S 27: i playerId, b facing, i mapId, i n, n x i (x, y pairs): the path the player walked. Its
     * end is the player's position; the others on the map get it as 27 under the player's id. A path
     * of another map (sent before a map change) or without a point is dropped.
     */
    synchronized void walk(Session s, int id, int facing, int mapId, int[] points) {
        if (s.map == null || mapId != s.map.id || points.length < 2 || points.length % 2 != 0) {
            System.out.println("dropped path of " + id + " on map " + mapId);
            return;
        }
        s.x = points[points.length - 2];
        s.y = points[points.length - 1];
        s.facing = facing;
        tell(s.map, s, path(s.account.id, facing, mapId, points));
    }

    /** C->S 28: the current map again (29 and its NPCs), where the player is. */
    synchronized void resume(Session s) {
        if (s.map != null) {
            show(s, -1);
        }
    }

    /** C->S 30: i mapId, the player leaves it through its portal nearest to where the player is. */
    synchronized void leaveMap(Session s, int mapId) {
        if (s.map == null || mapId != s.map.id) {
            System.out.println("leave of map " + mapId + " dropped");
            return;
        }
        World.Portal p = s.map.nearestPortal(s.x, s.y);
        if (p == null) {
            s.send(notice("Không có lối ra ở đây."));
            return;
        }
        move(s, world.map(p.target), p.targetSpawn);
    }

    /** C->S 35: b sub; 0 and 1 are requests, answered by -36 1. */
    void request(Session s, int sub, DataInputStream in) {
        System.out.println("request " + sub);
        if (sub == 0 || sub == 1) {
            Packet ack = new Packet(-36);
            ack.writeByte(1);
            s.send(ack);
        } else if (sub == 3) {
            Shop.cancelled(s);
        }
    }

    /**
     * C->S 81: b sub, ...; 0 (b kind, s key) asks for a missing image, answered by 96; 91/9 is the
     * logout, which closes the connection.
     */
    void command(Session s, int sub, DataInputStream in) throws IOException {
        if (battle.command(s, sub, in)) return;
        if (social.command(s, sub, in)) return;
        if (sub == 0) {
            image(s, in.readByte(), in.readUTF());
            return;
        }
        if (sub == 91 && in.readByte() == 9) {
            System.out.println("logout " + (s.account == null ? "" : s.account.nick));
            s.close();
            return;
        }
        unhandled(s, 81, in);
    }

    /**
     * C->S 122: b sub; 2 (i npcId) talks to an NPC of the player's map, 5 (i id, i choice) picks a
     * choice of what the NPC (id < 0) or a dialog (id > 0) offered this player. Both are answered
     * by the node of the NPC's data they lead to.
     */
    synchronized void dialog(Session s, int sub, DataInputStream in) throws IOException {
        if (messenger.dialog(s, sub, in)) return;
        if (battle.dialog(s, sub, in)) return;
        if (sub == 2) {
            World.Npc npc = world.npc(in.readInt());
            if (npc == null || s.map != npc.map) {
                s.send(notice("Không thấy ai ở đây."));
                return;
            }
            reach(s, npc, world.node(npc.start));
        } else if (sub == 5) {
            int id = in.readInt();
            int choice = in.readInt();
            World.Node node = (World.Node) s.open.get(new Integer(id));
            World.Choice c = node == null ? null : node.choice(choice);
            if (c == null || c.pages != null) {
                s.send(notice("Lựa chọn này không còn nữa."));
                return;
            }
            reach(s, node.npc, world.node(c.next));
        } else {
            unhandled(s, 122, in);
        }
    }

    void unhandled(Session s, int type, DataInputStream in) {
        System.out.println("unhandled packet " + type);
    }

    // ---- the world ----

    /** 3 (login ok), 42/12 (the map table), 23 (the first map's bytes), 31 (own sprite), then the first map; the tutorial on the first entry. */
    void enter(Session s, Account a) {
        leave(s);
        s.account = a;
        Packet ok = new Packet(3);
        ok.writeInt(a.id);
        ok.writeUTF(a.nick);
        ok.writeUTF(a.nick);
        s.send(ok);
        s.send(mapTable());
        World.Map first = world.map(FIRST_MAP);
        sendMap(s, first);
        Packet own = new Packet(31);
        own.writeInt(a.id);
        own.writeUTF(a.name);
        own.writeInt(a.gender);
        own.writeByte(0);
        own.writeInt(0);
        s.send(own);
        synchronized (this) {
            players.addElement(s);
            move(s, first, FIRST_SPAWN);
        }
        social.enter(s);
        if (!a.toured) {
            a.toured = true;
            Packet tour = new Packet(122);
            tour.writeByte(1);
            tour.writeInt(world.tutorialId);
            tour.writeUTF("");
            tour.writeInt(world.tutorialPages.length);
            for (int i = 0; i < world.tutorialPages.length; i++) {
                tour.writeUTF(world.tutorialPages[i]);
            }
            tour.writeUTF(world.tutorialArt);
            tour.writeInt(0);
            s.send(tour);
        }
    }

    synchronized boolean playing(Account a) {
        for (int i = 0; i < players.size(); i++) {
            if (((Session) players.elementAt(i)).account == a) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the player at the spawn point of that type of the map: the others on its old map get 30,
     * the player gets the map's bytes (23) if this connection has not had them, then 29 and the NPCs
     * (34); the others on the new map get 24.
     */
    synchronized void move(Session s, World.Map map, int spawn) {
        if (s.map != null) {
            tell(s.map, s, remove(s.account.id));
        }
        int[] at = map.spawn(spawn);
        s.map = map;
        s.x = at[0];
        s.y = at[1];
        s.open.clear();
        sendMap(s, map);
        show(s, spawn);
        Packet arrival = new Packet(24);
        entity(arrival, s.account, s.x, s.y, true);
        tell(map, s, arrival);
        battle.arrive(s);
        zones();
    }

    /** 29: the player's map with the player at spawn (-1: at x, y) and the others there; then 34, its NPCs. */
    synchronized void show(Session s, int spawn) {
        World.Map map = s.map;
        Packet p = new Packet(29);
        p.writeInt(map.id);
        p.writeInt(map.level);
        p.writeByte(spawn);
        p.writeInt(s.x);
        p.writeInt(s.y);
        for (int i = 0; i < players.size(); i++) {
            Session other = (Session) players.elementAt(i);
            if (other != s && other.map == map) {
                entity(p, other.account, other.x, other.y, false);
            }
        }
        if (map == world.walkerMap) {
            entity(p, walker, walkerX, walkerY, false);
        }
        s.send(p);
        battle.show(s);
        if (map.npcs.isEmpty()) {
            return;
        }
        Packet npcs = new Packet(34);
        for (int i = 0; i < map.npcs.size(); i++) {
            World.Npc npc = (World.Npc) map.npcs.elementAt(i);
            World.Art art = (World.Art) world.art.get(npc.art);
            npcs.writeByte(0);
            npcs.writeInt(-art.width / 2);
            npcs.writeInt(-art.height);
            npcs.writeInt(art.width);
            npcs.writeInt(art.height);
            npcs.writeInt(npc.id);
            npcs.writeUTF(npc.art);
            npcs.writeInt(2);
            npcs.writeInt(npc.x);
            npcs.writeInt(npc.y);
            npcs.writeInt(npc.seconds);
            npcs.writeInt(npc.lines.length);
            for (int j = 0; j < npc.lines.length; j++) {
                npcs.writeUTF(npc.lines[j]);
            }
            npcs.writeUTF(npc.name);
            npcs.writeByte(npc.mode);
        }
        s.send(npcs);
    }

    /** Takes the player out of the world: the others on its map get 30. */
    synchronized void leave(Session s) {
        if (players.removeElement(s) && s.map != null) {
            tell(s.map, s, remove(s.account.id));
            zones();
        }
        s.map = null;
    }

    /** 7 to each player in the world: the maps as the zone picker's zones, i map id, i players there, z false, i level each. */
    synchronized void zones() {
        Packet p = new Packet(7);
        for (int i = 0; i < world.maps.size(); i++) {
            World.Map map = (World.Map) world.maps.elementAt(i);
            p.writeInt(map.id);
            p.writeInt(count(map));
            p.writeBoolean(false);
            p.writeInt(map.level);
        }
        tell(null, null, p);
    }

    /** The players on the map. */
    synchronized int count(World.Map map) {
        int n = 0;
        for (int i = 0; i < players.size(); i++) {
            if (((Session) players.elementAt(i)).map == map) {
                n++;
            }
        }
        return n;
    }

    /** The server's walker says the text: 9 to the players on its map. */
    synchronized void walkerSays(String text) {
        Packet p = new Packet(9);
        p.writeInt(walker.id);
        p.writeUTF(text);
        tell(world.walkerMap, null, p);
    }

    /** 42/12: b n, n x {b id, s name, s title, b kind}, the maps of the world. */
    Packet mapTable() {
        Packet p = new Packet(42);
        p.writeByte(12);
        p.writeByte(world.maps.size());
        for (int i = 0; i < world.maps.size(); i++) {
            World.Map map = (World.Map) world.maps.elementAt(i);
            p.writeByte(map.id);
            p.writeUTF(map.name);
            p.writeUTF(map.title);
            p.writeByte(map.kind);
        }
        return p;
    }

    /** 23: b 0, i mapId, i version, i len, the map's bytes; once a connection. */
    void sendMap(Session s, World.Map map) {
        Integer id = new Integer(map.id);
        if (s.mapsSent.get(id) != null) {
            return;
        }
        s.mapsSent.put(id, id);
        Packet p = new Packet(23);
        p.writeByte(0);
        p.writeInt(map.id);
        p.writeInt(map.version);
        p.writeInt(map.bytes.length);
        for (int i = 0; i < map.bytes.length; i++) {
            p.writeByte(map.bytes[i]);
        }
        s.send(p);
    }

    /** 96: b 0, b kind, s key, i len, the PNG of the key (World.png). */
    void image(Session s, int kind, String key) {
        byte[] png = world.png(key);
        Packet p = new Packet(96);
        p.writeByte(0);
        p.writeByte(kind);
        p.writeUTF(key);
        p.writeInt(png.length);
        for (int i = 0; i < png.length; i++) {
            p.writeByte(png[i]);
        }
        s.send(p);
    }

    /** The packet to everyone on the map (null: in the world) but one. */
    synchronized void tell(World.Map map, Session except, Packet p) {
        for (int i = 0; i < players.size(); i++) {
            Session other = (Session) players.elementAt(i);
            if (other != except && (map == null || other.map == map)) {
                other.send(p);
            }
        }
    }

    /** What a choice leads to: a menu (122/5), topics (122/2), a text (122/3, 0) or a dialog (122/3, 1). */
    void reach(Session s, World.Npc npc, World.Node node) {
        if (battle.opens(s, node) || messenger.opens(s, node)) return;
        Packet p = new Packet(122);
        if (node.kind.equals("menu")) {
            p.writeByte(5);
            p.writeInt(npc.id);
            p.writeInt(node.choices.size());
            for (int i = 0; i < node.choices.size(); i++) {
                World.Choice c = (World.Choice) node.choices.elementAt(i);
                p.writeInt(c.id);
                p.writeUTF(c.label);
            }
            s.open.put(new Integer(npc.id), node);
        } else if (node.kind.equals("topics")) {
            p.writeByte(2);
            p.writeInt(npc.id);
            p.writeInt(node.choices.size());
            for (int i = 0; i < node.choices.size(); i++) {
                World.Choice c = (World.Choice) node.choices.elementAt(i);
                p.writeInt(c.id);
                p.writeUTF(c.label);
                p.writeInt(c.pages.length);
                for (int j = 0; j < c.pages.length; j++) {
                    p.writeUTF(c.pages[j]);
                }
                p.writeUTF(c.art);
            }
        } else if (node.kind.equals("text")) {
            p.writeByte(3);
            p.writeInt(node.id);
            p.writeInt(0);
            p.writeUTF(node.text);
        } else {
            p.writeByte(3);
            p.writeInt(node.id);
            p.writeInt(1);
            p.writeUTF(node.text);
            p.writeUTF("");
            p.writeInt(node.choices.size());
            for (int i = 0; i < node.choices.size(); i++) {
                World.Choice c = (World.Choice) node.choices.elementAt(i);
                p.writeInt(c.id);
                p.writeUTF(c.label);
                p.writeByte(1);
            }
            s.open.put(new Integer(node.id), node);
        }
        s.send(p);
    }

    /** Walks the server's own player along its route, a leg at a time, for as long as the server runs. */
    private void walkRoute() {
        int[] route = world.walkerRoute;
        while (running) {
            long wait;
            synchronized (this) {
                walkerLeg = (walkerLeg + 1) % (route.length / 2);
                int x = route[walkerLeg * 2];
                int y = route[walkerLeg * 2 + 1];
                int facing = x < walkerX ? 0 : 1;
                wait = (Math.abs(x - walkerX) + Math.abs(y - walkerY)) * 1000L / WALKER_PIXELS_PER_SECOND + WALKER_PAUSE_MS;
                walkerX = x;
                walkerY = y;
                tell(world.walkerMap, null, path(walker.id, facing, world.walkerMap.id, new int[] {x, y}));
            }
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---- server packets ----

    /** An entity: i id, s name, b type (gender), b pk level 0, b flags 0, b 0, [b spawn -1 (full form)], i x, i y. */
    static void entity(Packet p, Account a, int x, int y, boolean full) {
        p.writeInt(a.id);
        p.writeUTF(a.name);
        p.writeByte(a.gender);
        p.writeByte(0);
        p.writeByte(0);
        p.writeByte(0);
        if (full) {
            p.writeByte(-1);
        }
        p.writeInt(x);
        p.writeInt(y);
    }

    /** 27: i id, b facing, i mapId, i n, n x i. */
    static Packet path(int id, int facing, int mapId, int[] points) {
        Packet p = new Packet(27);
        p.writeInt(id);
        p.writeByte(facing);
        p.writeInt(mapId);
        p.writeInt(points.length);
        for (int i = 0; i < points.length; i++) {
            p.writeInt(points[i]);
        }
        return p;
    }

    /** 30: i id, b 0, i 0. */
    static Packet remove(int id) {
        Packet p = new Packet(30);
        p.writeInt(id);
        p.writeByte(0);
        p.writeInt(0);
        return p;
    }

    static Packet error(String text) {
        Packet p = new Packet(4);
        p.writeUTF(text);
        return p;
    }

    /** 25: s text, shown to the player (a request the server cannot follow). */
    static Packet notice(String text) {
        Packet p = new Packet(25);
        p.writeUTF(text);
        return p;
    }
}
