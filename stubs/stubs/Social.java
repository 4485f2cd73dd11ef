package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * The social side of the stand-in server: chat lines (C->S 81/66 and 81/91/21,
 * relayed as 50), the notice to everyone (81/91/19, relayed as 35), guild invitations (81/91/18, sent
 * to the invited player as 45/6 and answered by C->S 45, the inviter told by 73), mail kept per account
 * (C->S 121: 13 list, 15 send, 16 read, 17 delete; the list goes out as 121/13), the inbox of the
 * server's messages (20) sent after each login, the ranking (122/10, which the messenger opens), and
 * the board picker's choice (C->S 24), which moves the player to that map. A player's score is the
 * number of lines, notices and mails it sent.
 */
final class Social {
    /** The longest notice, as the client checks it (SendNoticeCallback). */
    static final int MAX_NOTICE = 500;
    /** Mail categories, the tabs of the client's mailbox. */
    static final int FRIEND = 1;
    static final int ADMIN = 3;

    static final class Mail {
        int id;
        int category;
        String title;
        String from;
        String body;
        boolean read;
    }

    /** An invitation waiting for its answer. */
    static final class Invite {
        GameServer.Session from;
        GameServer.Account to;
        String guild;
    }

    private final GameServer server;
    /** nick -> Vector of Mail, newest first */
    private final Hashtable mailboxes = new Hashtable();
    /** nick -> Integer score */
    private final Hashtable scores = new Hashtable();
    /** nick -> name of the guild the account joined */
    private final Hashtable guilds = new Hashtable();
    /** id -> Invite */
    private final Hashtable invites = new Hashtable();
    private int lastId;

    Social(GameServer server) {
        this.server = server;
    }

    /** After a login: the inbox (20). */
    void enter(GameServer.Session s) {
        GameServer.Account a = s.account;
        String[] rank = rank(a);
        Packet inbox = new Packet(20);
        inbox.writeByte(3);
        message(inbox, 1, "Chào mừng", "Chào mừng " + a.name + " tới máy chủ thử nghiệm.", 0);
        message(inbox, 2, "Máy chủ", "Máy chủ này chạy trên máy của bạn, chỉ để thử.", 2);
        message(inbox, 3, "Xếp hạng", "Bạn đứng hạng " + rank[0] + " với " + rank[1] + " điểm.", 1);
        s.send(inbox);
    }

    /** C->S 81: 66 (s from, s text) a chat line; 91/18 (i id) a guild invitation, 91/19 (s text) a notice, 91/21 (i id, s text) a line to a player. */
    boolean command(GameServer.Session s, int sub, DataInputStream in) throws IOException {
        if (s.account == null) {
            return false;
        }
        if (sub == 66) {
            String from = in.readUTF();
            chat(s, from.indexOf('>') > 0 ? from.substring(from.indexOf('>') + 1) : null, in.readUTF());
            return true;
        }
        if (sub != 91) {
            return false;
        }
        in.mark(8);
        int what = in.readByte();
        if (what == 18) {
            invite(s, in.readInt());
        } else if (what == 19) {
            notice(s, in.readUTF());
        } else if (what == 21) {
            GameServer.Session to = online(in.readInt(), null);
            chat(s, to == null ? "" : to.account.name, in.readUTF());
        } else {
            in.reset();
            return false;
        }
        return true;
    }

    /**
     * A chat line: to everyone in the world (to == null), or to the player of that name and back to
     * the sender ("sender>to"), as 50 (s from, s text).
     */
    void chat(GameServer.Session s, String to, String text) {
        Packet p = new Packet(50);
        if (to == null) {
            p.writeUTF(s.account.name);
            p.writeUTF(text);
            synchronized (server) {
                for (int i = 0; i < server.players.size(); i++) {
                    ((GameServer.Session) server.players.elementAt(i)).send(p);
                }
            }
        } else {
            GameServer.Session other = online(0, to);
            if (other == null) {
                s.send(toast(to + " không trực tuyến."));
                return;
            }
            p.writeUTF(s.account.name + ">" + to);
            p.writeUTF(text);
            other.send(p);
            if (other != s) {
                s.send(p);
            }
        }
        score(s.account);
    }

    /** A notice to everyone in the world: 35 (s title, z false, s text, s ""). */
    void notice(GameServer.Session s, String text) {
        if (text.length() == 0 || text.length() > MAX_NOTICE) {
            s.send(GameServer.notice("Thông báo không hợp lệ."));
            return;
        }
        Packet p = new Packet(35);
        p.writeUTF("Thông báo của " + s.account.name);
        p.writeBoolean(false);
        p.writeUTF(text);
        p.writeUTF("");
        synchronized (server) {
            for (int i = 0; i < server.players.size(); i++) {
                ((GameServer.Session) server.players.elementAt(i)).send(p);
            }
        }
        score(s.account);
    }

    /** Invites the player of that id into the sender's guild (the sender's name when it has none): 45/6 (i id, s name, s text). */
    synchronized void invite(GameServer.Session s, int playerId) {
        GameServer.Session to = online(playerId, null);
        if (to == null || to == s) {
            s.send(toast("Không mời được người chơi này."));
            return;
        }
        Invite invite = new Invite();
        invite.from = s;
        invite.to = to.account;
        invite.guild = guild(s.account);
        invites.put(new Integer(++lastId), invite);
        Packet p = new Packet(45);
        p.writeByte(6);
        p.writeInt(lastId);
        p.writeUTF(s.account.name);
        p.writeUTF("mời bạn vào bang " + invite.guild + ".");
        to.send(p);
    }

    /** C->S 45 (i id, z yes): the answer to an invitation; yes joins the guild. The inviter gets 73 (b 18, s name, s what). */
    synchronized void answer(GameServer.Session s, int id, boolean yes) {
        Invite invite = (Invite) invites.get(new Integer(id));
        if (invite == null || invite.to != s.account) {
            return;
        }
        invites.remove(new Integer(id));
        if (yes) {
            guilds.put(invite.from.account.nick, invite.guild);
            guilds.put(s.account.nick, invite.guild);
            s.send(toast("Bạn đã vào bang " + invite.guild + "."));
        }
        Packet p = new Packet(73);
        p.writeByte(18);
        p.writeUTF(s.account.name);
        p.writeUTF(yes ? "đã vào bang " + invite.guild + "." : "từ chối lời mời vào bang.");
        invite.from.send(p);
    }

    private String guild(GameServer.Account a) {
        String g = (String) guilds.get(a.nick);
        return g != null ? g : a.name;
    }

    /** C->S 121: b sub; 13 the list (answered by 121/13), 15 (s to, s text) send, 16 (i id) read, 17 (i id) delete. */
    synchronized void mail(GameServer.Session s, int sub, DataInputStream in) throws IOException {
        if (s.account == null) {
            return;
        }
        Vector box = mailbox(s.account);
        if (sub == 13) {
            Packet p = new Packet(121);
            p.writeInt(13);
            p.writeInt(box.size());
            for (int i = 0; i < box.size(); i++) {
                Mail m = (Mail) box.elementAt(i);
                p.writeInt(m.id);
                p.writeByte(m.category);
                p.writeUTF(m.title);
                p.writeUTF(m.from);
                p.writeUTF(m.body);
                p.writeBoolean(m.read);
            }
            s.send(p);
        } else if (sub == 15) {
            String to = in.readUTF().trim();
            String text = in.readUTF();
            GameServer.Account a = account(to);
            if (a == null) {
                s.send(toast("Không có người chơi " + to + "."));
                return;
            }
            Mail m = new Mail();
            m.id = ++lastId;
            m.category = FRIEND;
            m.title = text.length() > 20 ? text.substring(0, 20) + "..." : text;
            m.from = s.account.name;
            m.body = text;
            mailbox(a).insertElementAt(m, 0);
            score(s.account);
            s.send(toast("Đã gửi thư cho " + a.name + "."));
            GameServer.Session other = online(a.id, null);
            if (other != null && other != s) {
                other.send(toast("Bạn có thư mới từ " + s.account.name + "."));
            }
        } else if (sub == 16 || sub == 17) {
            int id = in.readInt();
            for (int i = 0; i < box.size(); i++) {
                Mail m = (Mail) box.elementAt(i);
                if (m.id == id) {
                    if (sub == 16) {
                        m.read = true;
                    } else {
                        box.removeElementAt(i);
                    }
                    return;
                }
            }
        }
    }

    /** The mail of an account, newest first; a new box holds the server's welcome. */
    private Vector mailbox(GameServer.Account a) {
        Vector box = (Vector) mailboxes.get(a.nick);
        if (box == null) {
            box = new Vector();
            Mail m = new Mail();
            m.id = ++lastId;
            m.category = ADMIN;
            m.title = "Chào mừng";
            m.from = "Admin";
            m.body = "Chào mừng " + a.name + "! Thư của bạn bè sẽ đến đây.";
            box.addElement(m);
            mailboxes.put(a.nick, box);
        }
        return box;
    }

    /** C->S 24: i playerId, i zone, i, i: the board picker's choice; the player goes to spawn 0 of that map. */
    void board(GameServer.Session s, DataInputStream in) throws IOException {
        in.readInt();
        int zone = in.readInt();
        World.Map map = server.world.map(zone);
        if (s.map == null) {
            return;
        }
        if (map == null) {
            s.send(GameServer.notice("Không có khu vực " + zone + "."));
            return;
        }
        server.move(s, map, 0);
    }

    /**
     * 122/10: i list, b kind 0, s title, i n, the accounts by score, the highest first: i id, s image
     * (the pet along), s rank and name, s score, b 1, z false, z the player's own each.
     */
    Packet ranking(GameServer.Session s, int list) {
        Vector order = order();
        Packet p = new Packet(122);
        p.writeByte(10);
        p.writeInt(list);
        p.writeByte(0);
        p.writeUTF("Xếp hạng");
        p.writeInt(order.size());
        for (int i = 0; i < order.size(); i++) {
            GameServer.Account a = (GameServer.Account) order.elementAt(i);
            p.writeInt(a.id);
            p.writeUTF(server.battle.keep(a).pet.art);
            p.writeUTF((i + 1) + ". " + a.name);
            p.writeUTF(score(a.nick) + " điểm");
            p.writeByte(1);
            p.writeBoolean(false);
            p.writeBoolean(a == s.account);
        }
        return p;
    }

    /** The rank and score of the account of that id, as text. */
    String standing(int id) {
        Vector order = order();
        for (int i = 0; i < order.size(); i++) {
            GameServer.Account a = (GameServer.Account) order.elementAt(i);
            if (a.id == id) {
                return a.name + " đứng hạng " + (i + 1) + " với " + score(a.nick) + " điểm.";
            }
        }
        return "Không có người chơi này.";
    }

    /** {rank, score} of the account, as text. */
    private synchronized String[] rank(GameServer.Account a) {
        return new String[] {String.valueOf(order().indexOf(a) + 1), String.valueOf(score(a.nick))};
    }

    private Vector order() {
        Vector order = new Vector();
        synchronized (server.accounts) {
            for (Enumeration e = server.accounts.elements(); e.hasMoreElements();) {
                GameServer.Account a = (GameServer.Account) e.nextElement();
                int at = 0;
                while (at < order.size() && higher((GameServer.Account) order.elementAt(at), a)) {
                    at++;
                }
                order.insertElementAt(a, at);
            }
        }
        return order;
    }

    /** a ranks above b: a higher score, or the same score and an older account. */
    private boolean higher(GameServer.Account a, GameServer.Account b) {
        return score(a.nick) > score(b.nick) || score(a.nick) == score(b.nick) && a.id < b.id;
    }

    private synchronized void score(GameServer.Account a) {
        scores.put(a.nick, new Integer(score(a.nick) + 1));
    }

    private int score(String nick) {
        Integer score = (Integer) scores.get(nick);
        return score == null ? 0 : score.intValue();
    }

    /** The account of that character name or nick. */
    private GameServer.Account account(String name) {
        synchronized (server.accounts) {
            for (Enumeration e = server.accounts.elements(); e.hasMoreElements();) {
                GameServer.Account a = (GameServer.Account) e.nextElement();
                if (a.name.equals(name) || a.nick.equals(name)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The session in the world of that player id, or of that name when name is not null. */
    private GameServer.Session online(int id, String name) {
        synchronized (server) {
            for (int i = 0; i < server.players.size(); i++) {
                GameServer.Session s = (GameServer.Session) server.players.elementAt(i);
                if (name == null ? s.account.id == id : s.account.name.equals(name)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** An inbox entry: i id, s name, s text, b kind (0 news, 2 admin, other personal). */
    private static void message(Packet p, int id, String name, String text, int kind) {
        p.writeInt(id);
        p.writeUTF(name);
        p.writeUTF(text);
        p.writeByte(kind);
    }

    /** 45/1: s text, a passing message. */
    static Packet toast(String text) {
        Packet p = new Packet(45);
        p.writeByte(1);
        p.writeUTF(text);
        return p;
    }
}
