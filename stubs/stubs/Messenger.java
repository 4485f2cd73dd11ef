package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import unnamed.Packet;

/**
 * The messenger of the stand-in server: an NPC of the first map whose options (World.DATA text nodes
 * naming a packet) send the server's messages and requests that no other event sends, each computed
 * from the player's state: texts (10, 21/1, 21/2, 45/5, 71, 72 1 and 2), a link (72/3) and a page to
 * open (83), the map built again (21/0, then the map), requests answered yes or no (45/4, 125/1;
 * C->S 45), a selection that the client sends back (122/7), a challenge whose OK comes back (122/11),
 * and the map list (122/8) and the ranking (122/10), whose picks come back as C->S 122/6.
 */
final class Messenger {
    /** The ids of the lists, beside the pet list of Battle. */
    static final int MAP_LIST = 2;
    static final int RANKING_LIST = 3;
    /** The actions of a row of the map list. */
    static final int GO = 1;
    static final int LOOK = 2;
    /** The exp that the challenge's OK gives the pet. */
    static final int CHALLENGE_EXP = 5;

    /** A request waiting for its answer: its player and what yes and no do. */
    static final class Request {
        GameServer.Session s;
        Runnable yes;
        Runnable no;
    }

    private final GameServer server;
    /** id -> Request (45/4, 125/1) or the Session of a challenge (122/11) */
    private final Hashtable asked = new Hashtable();
    /** The last id given; negative, apart from the ids of Social's invitations, which share C->S 45. */
    private int lastId;

    Messenger(GameServer server) {
        this.server = server;
    }

    /**
     * A messenger's option whose text names a packet sends that packet instead of saying the text.
     * Before a packet that does not close what is open (a hint, a banner, a page, a selection, a
     * challenge), the messenger's menu comes again in place of the client's wait for its answer.
     */
    boolean opens(GameServer.Session s, World.Node node) {
        if (!node.kind.equals("text") || s.account == null || s.map == null) {
            return false;
        }
        synchronized (server) {
            World.Map map = s.map;
            World.Portal exit = map.nearestPortal(s.x, s.y);
            Packet p;
            switch (node.text) {
                case "10":
                    p = new Packet(10);
                    p.writeUTF("Bạn đang ở " + map.name + ", ô " + s.x / map.cellSize + ", " + s.y / map.cellSize + ".");
                    break;
                case "21/0":
                    p = new Packet(21);
                    p.writeByte(0);
                    p.writeInt(map.id);
                    p.writeInt(map.level);
                    s.send(p);
                    server.show(s, -1);
                    return true;
                case "21/1":
                    p = new Packet(21);
                    p.writeByte(1);
                    break;
                case "21/2":
                    menuAgain(s, node);
                    p = new Packet(21);
                    p.writeByte(2);
                    p.writeUTF(exit == null ? "Không có lối ra ở đây." : "Lối ra gần nhất: " + exit.name + ".");
                    break;
                case "45/5":
                    menuAgain(s, node);
                    p = new Packet(45);
                    p.writeByte(5);
                    p.writeUTF(server.count(map) + " người chơi ở " + map.name);
                    break;
                case "71":
                    p = new Packet(71);
                    p.writeByte(0);
                    p.writeUTF("Tài khoản " + s.account.nick + ", nhân vật " + s.account.name + ", mã " + s.account.id + ".");
                    break;
                case "72/1":
                    p = text(72, 1, "Cẩn thận: " + map.name + " có " + wild(map) + " thú hoang.");
                    break;
                case "72/2":
                    p = text(72, 2, "Không có thư nào cho " + s.account.name + " ở đây.");
                    break;
                case "72/3":
                    p = text(72, 3, page());
                    break;
                case "83":
                    menuAgain(s, node);
                    p = new Packet(83);
                    p.writeUTF(page());
                    break;
                case "45/4":
                    p = goThere(s, exit);
                    break;
                case "125/1":
                    p = walkTogether(s);
                    break;
                case "122/7":
                    menuAgain(s, node);
                    p = zones(s);
                    break;
                case "122/11":
                    menuAgain(s, node);
                    p = challenge(s);
                    break;
                case "122/8":
                    p = mapList(s);
                    break;
                case "122/10":
                    p = server.social.ranking(s, RANKING_LIST);
                    break;
                default:
                    return false;
            }
            s.send(p);
            return true;
        }
    }

    /** The menu that offered the option, again (122/5). */
    void menuAgain(GameServer.Session s, World.Node node) {
        server.reach(s, node.npc, (World.Node) s.open.get(new Integer(node.npc.id)));
    }

    static Packet text(int type, int sub, String text) {
        Packet p = new Packet(type);
        p.writeByte(sub);
        p.writeUTF(text);
        return p;
    }

    /** The stand-in's intro page. */
    String page() {
        return "http://localhost:" + server.httpPort() + "/intro";
    }

    static int wild(World.Map map) {
        int n = 0;
        for (int i = 0; i < Battle.WILD.length; i++) {
            if (Battle.WILD[i].map == map.id) {
                n++;
            }
        }
        return n;
    }

    int ask(GameServer.Session s, Runnable yes, Runnable no) {
        Request r = new Request();
        r.s = s;
        r.yes = yes;
        r.no = no;
        int id = --lastId;
        asked.put(new Integer(id), r);
        return id;
    }

    /** 45/4 (i id, s text): go through the nearest exit? Yes goes, no stays. */
    Packet goThere(GameServer.Session s, World.Portal exit) {
        if (exit == null) {
            return GameServer.notice("Không có lối ra ở đây.");
        }
        World.Map from = s.map;
        Packet p = new Packet(45);
        p.writeByte(4);
        p.writeInt(ask(s, () -> server.move(s, server.world.map(exit.target), exit.targetSpawn),
                () -> s.send(Social.toast("Bạn ở lại " + from.name + "."))));
        p.writeUTF("Đi tới " + exit.name + "?");
        return p;
    }

    /** 125/1 (i id, s name, s text, b 0): the walker asks the player along; it answers over its head (9). */
    Packet walkTogether(GameServer.Session s) {
        String name = s.account.name;
        Packet p = new Packet(125);
        p.writeByte(1);
        p.writeInt(ask(s, () -> server.walkerSays("Đi cùng ta nào, " + name + "!"),
                () -> server.walkerSays("Hẹn dịp khác nhé, " + name + ".")));
        p.writeUTF(server.world.walkerName);
        p.writeUTF("mời bạn đi dạo quanh " + server.world.walkerMap.name + ".");
        p.writeByte(0);
        return p;
    }

    /** C->S 45 (i id, z yes): the answer to a request of this class; false for another id. */
    boolean answer(GameServer.Session s, int id, boolean yes) {
        synchronized (server) {
            Object r = asked.get(new Integer(id));
            if (!(r instanceof Request) || ((Request) r).s != s) {
                return false;
            }
            asked.remove(new Integer(id));
            System.out.println("request " + id + " answered " + (yes ? "yes" : "no"));
            (yes ? ((Request) r).yes : ((Request) r).no).run();
            return true;
        }
    }

    /** 122/7 (i id, s title, i n, n x {s name, b flag}, the last first): the maps, flagged where the player is. */
    Packet zones(GameServer.Session s) {
        Packet p = new Packet(122);
        p.writeByte(7);
        p.writeInt(--lastId);
        p.writeUTF("Khu vực");
        p.writeInt(server.world.maps.size());
        for (int i = server.world.maps.size() - 1; i >= 0; i--) {
            World.Map map = (World.Map) server.world.maps.elementAt(i);
            p.writeUTF(map.name);
            p.writeByte(map == s.map ? 1 : 0);
        }
        return p;
    }

    /** 122/11 (i id, i w, i h, s image, i frames, i ms): the pet's picture; its OK comes back. */
    Packet challenge(GameServer.Session s) {
        int id = --lastId;
        asked.put(new Integer(id), s);
        Battle.Kind pet = server.battle.keep(s.account).pet;
        World.Art art = (World.Art) server.world.art.get(pet.art);
        Packet p = new Packet(122);
        p.writeByte(11);
        p.writeInt(id);
        p.writeInt(art.width);
        p.writeInt(art.height);
        p.writeUTF(pet.art);
        p.writeInt(art.colours.length);
        p.writeInt(300);
        return p;
    }

    /**
     * 122/8: i list, b kind 0, s title, i n, n x {i map id, s image, s name, s title, b 1, z false,
     * b 0, z the player's map, i 2, the actions {i id, s label, b 0}}.
     */
    Packet mapList(GameServer.Session s) {
        Packet p = new Packet(122);
        p.writeByte(8);
        p.writeInt(MAP_LIST);
        p.writeByte(0);
        p.writeUTF("Bản đồ");
        p.writeInt(server.world.maps.size());
        for (int i = 0; i < server.world.maps.size(); i++) {
            World.Map map = (World.Map) server.world.maps.elementAt(i);
            p.writeInt(map.id);
            p.writeUTF(map.tiles);
            p.writeUTF(map.name);
            p.writeUTF(map.title);
            p.writeByte(1);
            p.writeBoolean(false);
            p.writeByte(0);
            p.writeBoolean(map == s.map);
            p.writeInt(2);
            p.writeInt(GO);
            p.writeUTF("Đi tới");
            p.writeByte(0);
            p.writeInt(LOOK);
            p.writeUTF("Xem");
            p.writeByte(0);
        }
        return p;
    }

    /**
     * C->S 122: 6 (i list, i item, i action) a pick of the map list or the ranking; 7 (the form of
     * 122/7) the selection sent back; 11 (i id) the challenge's OK. False for the others, with the
     * stream where it was.
     */
    boolean dialog(GameServer.Session s, int sub, DataInputStream in) throws IOException {
        if (s.account == null) {
            return false;
        }
        synchronized (server) {
            if (sub == 6) {
                in.mark(12);
                int list = in.readInt();
                if (list == MAP_LIST) {
                    World.Map map = server.world.map(in.readInt());
                    int action = in.readInt();
                    if (map != null && action == GO && s.map != null) {
                        server.move(s, map, 0);
                    } else if (map != null) {
                        s.send(GameServer.notice(map.name + ": " + map.title + ", " + server.count(map) + " người chơi."));
                    }
                    return true;
                }
                if (list == RANKING_LIST) {
                    int id = in.readInt();
                    in.readInt();
                    s.send(GameServer.notice(server.social.standing(id)));
                    return true;
                }
                in.reset();
                return false;
            }
            if (sub == 7) {
                in.readInt();
                StringBuffer text = new StringBuffer(in.readUTF()).append(':');
                for (int n = in.readInt(); n > 0; n--) {
                    String name = in.readUTF();
                    if (in.readByte() != 0) {
                        text.append(" bạn ở ").append(name).append('.');
                    }
                }
                s.send(Social.toast(text.toString()));
                return true;
            }
            if (sub == 11) {
                Integer id = new Integer(in.readInt());
                if (asked.get(id) != s) {
                    s.send(Social.toast("Thử thách đã xong."));
                    return true;
                }
                asked.remove(id);
                Battle.Keep k = server.battle.keep(s.account);
                k.exp += CHALLENGE_EXP;
                s.send(Social.toast(k.pet.name + " nhận " + CHALLENGE_EXP + " kinh nghiệm."));
                return true;
            }
            return false;
        }
    }
}
