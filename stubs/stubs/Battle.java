package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Packet;

/**
 * The pet side of the stand-in server (jobs 23-28): the wild pets of a map (55), the pet that
 * follows each player (56), battles by rules of its own (51-54), and the screens the keeper's options
 * open: rent slots (59), tattoos (57, 58), the daily reward (60), the pet list (122/6), the farm
 * board (62) and its pictures (63). It keeps per account the gold, exp, pet, slots, tattoos and
 * check-ins, for as long as the server runs.
 * <p>
 * Battle rules: each side's HP, MP, attack, defense and speed come from its kind, raised per level
 * (the own pet's level from the account's exp, plus a point of attack per tattoo level). The faster
 * side starts; the turns alternate. An attack takes attack - defense HP (at least 1); a skill costs
 * its MP and takes power% of attack - defense, or heals its power in HP. The side whose HP reaches 0
 * loses; a win gives gold and exp by the wild pet's level. Both sides start every battle full.
 */
public final class Battle {
    /** A kind of pet: its art (packet 96) and base stats. */
    static final class Kind {
        final String art;
        final String name;
        final int hp;
        final int mp;
        final int attack;
        final int defense;
        final int speed;

        Kind(String art, String name, int hp, int mp, int attack, int defense, int speed) {
            this.art = art;
            this.name = name;
            this.hp = hp;
            this.mp = mp;
            this.attack = attack;
            this.defense = defense;
            this.speed = speed;
        }
    }

    /** The pets an account may take along (122/6), the first one from the start. */
    static final Kind[] PETS = {
        new Kind("pet_cun", "Cún", 60, 30, 12, 4, 8),
        new Kind("pet_meo", "Mèo mun", 50, 40, 10, 3, 12),
        new Kind("pet_tho", "Thỏ trắng", 55, 35, 9, 5, 11),
    };
    static final Kind MOUSE = new Kind("pet_chuot", "Chuột đồng", 30, 0, 7, 2, 6);
    static final Kind FROG = new Kind("pet_ech", "Ếch xanh", 45, 0, 9, 3, 9);
    static final Kind WOLF = new Kind("pet_soi", "Sói rừng", 80, 0, 13, 5, 10);

    /** A wild pet standing on a map cell; its id is its actor id in a battle. */
    static final class Wild {
        final int id;
        final int map;
        final Kind kind;
        final int level;
        final int column;
        final int row;

        Wild(int id, int map, Kind kind, int level, int column, int row) {
            this.id = id;
            this.map = map;
            this.kind = kind;
            this.level = level;
            this.column = column;
            this.row = row;
        }
    }

    static final Wild[] WILD = {
        new Wild(5001, 1, MOUSE, 1, 11, 5),
        new Wild(5002, 2, FROG, 2, 12, 3),
        new Wild(5003, 2, WOLF, 3, 6, 10),
    };

    /** A skill: code is its spell (/pet/battle/skills/code.anu); power is % of attack, or the HP it heals. */
    static final class Skill {
        final int code;
        final String name;
        final String info;
        final int mp;
        final int power;
        final boolean heal;
        final String icon;

        Skill(int code, String name, String info, int mp, int power, boolean heal, String icon) {
            this.code = code;
            this.name = name;
            this.info = info;
            this.mp = mp;
            this.power = power;
            this.heal = heal;
            this.icon = icon;
        }
    }

    /** Every pet's own skills. */
    static final Skill[] INNATE = {
        new Skill(125, "Cầu lửa", "Sát thương gấp đôi đòn đánh (10 MP)", 10, 200, false, "skill_fire"),
        new Skill(126, "Hồi phục", "Hồi 25 HP (8 MP)", 8, 25, true, "skill_heal"),
    };
    /** The skills a rent slot holds, in the order "Đổi" goes through them. */
    static final Skill[] RENTED = {
        new Skill(127, "Sấm sét", "Sét đánh: sát thương gấp ba đòn đánh (15 MP)", 15, 300, false, "skill_thunder"),
        new Skill(128, "Băng giá", "Băng giá: sát thương gấp rưỡi đòn đánh (6 MP)", 6, 150, false, "skill_ice"),
    };

    /** The keeper's options (World.DATA text nodes) and the screen each opens. */
    static final String RENT = "rent";
    static final String TATTOO = "tattoo";
    static final String REWARD = "reward";
    static final String PET_LIST = "pets";
    static final String BOARD = "board";
    static final String PICTURES = "pictures";

    static final int SLOTS = 3;
    static final int TATTOO_SLOTS = 6;
    static final int TATTOO_MAX_LEVEL = 5;
    static final int TURN_MS = 20000;
    static final int TURN_LIMIT = 50;
    static final int EXP_PER_LEVEL = 100;
    static final int PET_LIST_ID = 1;
    static final int BOARD_ROOM = 1;
    static final String[][] REWARDS = {
        {"Ngày 1", "30 vàng"}, {"Ngày 2", "40 vàng"}, {"Ngày 3", "50 vàng", "10 kinh nghiệm"},
        {"Ngày 4", "60 vàng"}, {"Ngày 5", "70 vàng", "20 kinh nghiệm"}, {"Ngày 6", "80 vàng"},
        {"Ngày 7", "150 vàng", "50 kinh nghiệm"},
    };
    static final int[][] REWARD_VALUES = {{30, 0}, {40, 0}, {50, 10}, {60, 0}, {70, 20}, {80, 0}, {150, 50}};
    /** The centre pictures of the farm's picture frame (63), shown in turn. */
    static final String[] PICTURE_KEYS = {"picture_farm", "picture_forest", "picture_lake"};

    /** What an account keeps. */
    static final class Keep {
        int gold;
        int exp;
        int wins;
        Kind pet = PETS[0];
        /** per rent slot: -1 locked, 0 free, 1 rented; and the index in RENTED it holds */
        final int[] slotState = {0, -1, -1};
        final int[] slotSkill = new int[SLOTS];
        /** per tattoo slot: -1 locked, 0 free, else the tattoo's id; and its level */
        final int[] tattoo = {0, 0, 0, -1, -1, -1};
        final int[] tattooLevel = new int[TATTOO_SLOTS];
        int lastTattoo;
        int checkins;
        long checkinDay = -1;
        /** the ids of the slots whose timer ran out (P81[82]) */
        final Vector expired = new Vector();

        int level() {
            return 1 + exp / EXP_PER_LEVEL;
        }
    }

    /** One side of a battle. */
    static final class Side {
        int actor;
        String art;
        String name;
        int hp;
        int maxHp;
        int mp;
        int maxMp;
        int attack;
        int defense;
        int speed;

        Side(int actor, Kind kind, int level, int bonus) {
            this.actor = actor;
            art = kind.art;
            name = kind.name;
            maxHp = hp = kind.hp + (level - 1) * 10;
            maxMp = mp = kind.mp + (level - 1) * 5;
            attack = kind.attack + (level - 1) * 2 + bonus;
            defense = kind.defense + (level - 1);
            speed = kind.speed + (level - 1);
        }
    }

    /** A battle of a player's pet (own) with a wild pet (foe). */
    static final class Fight {
        Wild wild;
        Side own;
        Side foe;
        Skill[] skills;
        boolean ownTurn;
        int turn;
    }

    private final GameServer server;
    private final Hashtable keeps = new Hashtable();
    /** per session: its battle, the wild pets it beat on its map, and that map */
    private final Hashtable fights = new Hashtable();
    private final Hashtable beaten = new Hashtable();
    private final Hashtable beatenOn = new Hashtable();
    /** the sessions that were shown a map (those still on one are in the world) */
    private final Vector shown = new Vector();

    Battle(GameServer server) {
        this.server = server;
    }

    Keep keep(GameServer.Account a) {
        synchronized (keeps) {
            Keep k = (Keep) keeps.get(a);
            if (k == null) {
                k = new Keep();
                keeps.put(a, k);
            }
            return k;
        }
    }

    /** How often the client told that the timer of the slot ran out (P81[82]), for the account of the nick. */
    public int expired(String nick, int id) {
        synchronized (keeps) {
            for (java.util.Enumeration e = keeps.keys(); e.hasMoreElements();) {
                GameServer.Account a = (GameServer.Account) e.nextElement();
                if (a.nick.equals(nick)) {
                    Vector ids = ((Keep) keeps.get(a)).expired;
                    int n = 0;
                    for (int i = 0; i < ids.size(); i++) {
                        if (((Integer) ids.elementAt(i)).intValue() == id) {
                            n++;
                        }
                    }
                    return n;
                }
            }
            return 0;
        }
    }

    // ---- the map: wild pets and companions ----

    /**
     * With the map (29), which ends a battle the session was in: the map's wild pets this session has
     * not beaten (55), and the pets following the players there (56).
     */
    void show(GameServer.Session s) {
        synchronized (server) {
            fights.remove(s);
            if (beatenOn.get(s) != s.map) {
                beatenOn.put(s, s.map);
                beaten.put(s, new Vector());
            }
            Vector gone = (Vector) beaten.get(s);
            Vector here = new Vector();
            for (int i = 0; i < WILD.length; i++) {
                if (WILD[i].map == s.map.id && !gone.contains(WILD[i])) {
                    here.addElement(WILD[i]);
                }
            }
            Packet p = new Packet(55);
            p.writeInt(here.size());
            for (int i = 0; i < here.size(); i++) {
                Wild w = (Wild) here.elementAt(i);
                p.writeInt(w.id);
                p.writeUTF(w.kind.art);
                p.writeUTF(w.kind.name);
                p.writeInt(w.level);
                p.writeInt(w.column * s.map.cellSize + s.map.cellSize / 2);
                p.writeInt(w.row * s.map.cellSize + s.map.cellSize * 3 / 4);
                p.writeByte(0);
            }
            s.send(p);
            if (!shown.contains(s)) {
                shown.addElement(s);
            }
            for (int i = shown.size() - 1; i >= 0; i--) {
                GameServer.Session other = (GameServer.Session) shown.elementAt(i);
                if (other.map == null) {
                    shown.removeElementAt(i);
                } else if (other.map == s.map) {
                    s.send(companion(other));
                }
            }
        }
    }

    /** After the others on the map got the player's arrival (24): its pet too. */
    void arrive(GameServer.Session s) {
        synchronized (server) {
            server.tell(s.map, s, companion(s));
        }
    }

    /** 56: i playerId, i slot 0, s image of the pet that follows the player. */
    Packet companion(GameServer.Session s) {
        Packet p = new Packet(56);
        p.writeInt(s.account.id);
        p.writeInt(0);
        p.writeUTF(keep(s.account).pet.art);
        return p;
    }

    // ---- client packets ----

    /**
     * C->S 81, the pet commands: 31 (i monsterId) challenge; 2 (b 1) attack; 17 (b index) skill;
     * 91/25 unlock a rent slot; 91/26 (i slot) rent or change; 90/2 new tattoo, 90/3 (i id) remove,
     * 90/4 (i id) upgrade; 89 take the daily reward; 100 (i room, i item, i action) farm board;
     * 65 next picture; 82 (i id) a slot's timer ran out. False for the other commands, with the
     * stream where it was.
     */
    boolean command(GameServer.Session s, int sub, DataInputStream in) throws IOException {
        if (s.account == null) {
            return false;
        }
        synchronized (server) {
            switch (sub) {
                case 31:
                    challenge(s, in.readInt());
                    return true;
                case 2:
                    in.readByte();
                    act(s, -1);
                    return true;
                case 17:
                    act(s, in.readByte());
                    return true;
                case 91: {
                    in.mark(8);
                    int what = in.readByte();
                    if (what == 25) {
                        unlockSlot(s);
                        return true;
                    }
                    if (what == 26) {
                        rentSlot(s, in.readInt());
                        return true;
                    }
                    in.reset();
                    return false;
                }
                case 90: {
                    int what = in.readByte();
                    if (what == 2) {
                        addTattoo(s);
                    } else if (what == 3) {
                        removeTattoo(s, in.readInt());
                    } else if (what == 4) {
                        upgradeTattoo(s, in.readInt());
                    }
                    return true;
                }
                case 89:
                    claimReward(s);
                    return true;
                case 100:
                    board(s, in.readInt(), in.readInt(), in.readInt());
                    return true;
                case 65:
                    nextPicture(s);
                    return true;
                case 82: {
                    int id = in.readInt();
                    System.out.println("timer of slot " + id + " ran out for " + s.account.nick);
                    keep(s.account).expired.addElement(new Integer(id));
                    return true;
                }
                default:
                    return false;
            }
        }
    }

    /** C->S 122/6 (i listId, i itemId, i action): a row of the pet list picks the pet that follows the player. */
    boolean dialog(GameServer.Session s, int sub, DataInputStream in) throws IOException {
        if (sub != 6 || s.account == null) {
            return false;
        }
        synchronized (server) {
            int list = in.readInt();
            int item = in.readInt();
            in.readInt();
            if (list != PET_LIST_ID || item < 1 || item > PETS.length) {
                s.send(GameServer.notice("Không có thú cưng này."));
                return true;
            }
            Keep k = keep(s.account);
            k.pet = PETS[item - 1];
            if (s.map != null) {
                s.send(companion(s));
                server.tell(s.map, s, companion(s));
            }
            s.send(petList(k));
            s.send(GameServer.notice(k.pet.name + " sẽ đi theo bạn."));
            return true;
        }
    }

    /** C->S 29 (i map, i, i version), sent after a lost battle: the player is carried home to the first map. */
    void back(GameServer.Session s, DataInputStream in) throws IOException {
        in.readInt();
        in.readInt();
        in.readInt();
        synchronized (server) {
            if (s.account != null && s.map != null) {
                server.move(s, server.world.map(GameServer.FIRST_MAP), GameServer.FIRST_SPAWN);
            }
        }
    }

    /** A keeper's option whose text names a screen opens that screen instead of saying the text. */
    boolean opens(GameServer.Session s, World.Node node) {
        if (!node.kind.equals("text") || s.account == null) {
            return false;
        }
        synchronized (server) {
            Keep k = keep(s.account);
            if (node.text.equals(RENT)) {
                s.send(rentSlots(k));
            } else if (node.text.equals(TATTOO)) {
                s.send(tattoos(k));
            } else if (node.text.equals(REWARD)) {
                s.send(rewards(k));
            } else if (node.text.equals(PET_LIST)) {
                s.send(petList(k));
            } else if (node.text.equals(BOARD)) {
                s.send(board(k));
            } else if (node.text.equals(PICTURES)) {
                picture(s, 0);
            } else {
                return false;
            }
            return true;
        }
    }

    // ---- battle ----

    /** P81[31]: the player walked into a wild pet of the map: 51, the full state 52, and the foe's turn if it is faster. */
    void challenge(GameServer.Session s, int monsterId) {
        if (fights.get(s) != null || s.map == null) {
            return;
        }
        Wild wild = null;
        for (int i = 0; i < WILD.length; i++) {
            if (WILD[i].id == monsterId && WILD[i].map == s.map.id) {
                wild = WILD[i];
            }
        }
        Vector gone = (Vector) beaten.get(s);
        if (wild == null || gone != null && gone.contains(wild)) {
            s.send(GameServer.notice("Không thấy thú hoang nào ở đây."));
            return;
        }
        Keep k = keep(s.account);
        Fight f = new Fight();
        f.wild = wild;
        f.own = new Side(s.account.id, k.pet, k.level(), tattooBonus(k));
        f.foe = new Side(wild.id, wild.kind, wild.level, 0);
        f.skills = skills(k);
        f.ownTurn = f.own.speed >= f.foe.speed;
        fights.put(s, f);
        System.out.println("battle of " + s.account.nick + " with " + wild.kind.name);

        Packet start = new Packet(51);
        start.writeInt(wild.id);
        side(start, f.own);
        side(start, f.foe);
        s.send(start);
        Packet state = new Packet(52);
        state.writeBoolean(true);
        state.writeInt(f.ownTurn ? f.own.actor : f.foe.actor);
        state.writeByte(0);
        state.writeInt(f.turn);
        state.writeInt(TURN_LIMIT);
        state.writeByte(f.skills.length);
        for (int i = 0; i < f.skills.length; i++) {
            state.writeUTF(f.skills[i].name);
            state.writeUTF(f.skills[i].info);
        }
        s.send(state);
        if (!f.ownTurn) {
            foeTurn(s, f);
        }
    }

    /** P81[2] (skill -1) or P81[17, skill]: the own pet's turn, then the foe's, each 53 then 52 or the end 54. */
    void act(GameServer.Session s, int skill) {
        Fight f = (Fight) fights.get(s);
        if (f == null || !f.ownTurn) {
            return;
        }
        if (skill >= f.skills.length || skill >= 0 && f.skills[skill].mp > f.own.mp) {
            s.send(GameServer.notice(skill >= f.skills.length ? "Không có kĩ năng này." : "Không đủ MP."));
            s.send(turn(f, f.own));
            return;
        }
        Packet p = skill < 0 ? strike(f, f.own, f.foe) : cast(f, f.own, f.foe, f.skills[skill]);
        s.send(p);
        if (f.foe.hp == 0) {
            end(s, f, true);
            return;
        }
        f.ownTurn = false;
        s.send(turn(f, f.foe));
        foeTurn(s, f);
    }

    /** The wild pet attacks. */
    void foeTurn(GameServer.Session s, Fight f) {
        s.send(strike(f, f.foe, f.own));
        if (f.own.hp == 0) {
            end(s, f, false);
            return;
        }
        f.ownTurn = true;
        f.turn++;
        s.send(turn(f, f.own));
    }

    /** 53 of an attack: kind 1, the target hit (code 0) with its HP change. */
    Packet strike(Fight f, Side by, Side on) {
        int change = hurt(on, Math.max(1, by.attack - on.defense));
        Packet p = actions(by, 1);
        p.writeInt(1);
        target(p, on, 0, change, 0);
        return p;
    }

    /** 53 of a skill: kind 4 with its code, name and MP; its spell on the target (the foe, or the caster for a heal). */
    Packet cast(Fight f, Side by, Side on, Skill skill) {
        by.mp -= skill.mp;
        Packet p = actions(by, 4);
        p.writeInt(skill.code);
        p.writeUTF(skill.name);
        p.writeInt(skill.mp);
        p.writeInt(1);
        if (skill.heal) {
            int before = by.hp;
            by.hp = Math.min(by.maxHp, by.hp + skill.power);
            target(p, by, skill.code, by.hp - before, 0);
        } else {
            target(p, on, skill.code, hurt(on, Math.max(1, by.attack * skill.power / 100 - on.defense)), 0);
        }
        return p;
    }

    /** Takes damage off the side's HP (not below 0); the signed change. */
    static int hurt(Side on, int damage) {
        int before = on.hp;
        on.hp = Math.max(0, on.hp - damage);
        return on.hp - before;
    }

    /** 53 head: i actorId, i remainMs, i maxMs, b kind. */
    static Packet actions(Side by, int kind) {
        Packet p = new Packet(53);
        p.writeInt(by.actor);
        p.writeInt(TURN_MS);
        p.writeInt(TURN_MS);
        p.writeByte(kind);
        return p;
    }

    /** A target of 53: i actorId, i code, s, i, i, i, i hp change, i mp change, i, i. */
    static void target(Packet p, Side on, int code, int hp, int mp) {
        p.writeInt(on.actor);
        p.writeInt(code);
        p.writeUTF("");
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(hp);
        p.writeInt(mp);
        p.writeInt(0);
        p.writeInt(0);
    }

    /** 52, not full: whose turn it is. */
    static Packet turn(Fight f, Side next) {
        Packet p = new Packet(52);
        p.writeBoolean(false);
        p.writeInt(next.actor);
        p.writeByte(0);
        return p;
    }

    static void side(Packet p, Side side) {
        p.writeInt(side.actor);
        p.writeUTF(side.art);
        p.writeInt(side.hp);
        p.writeInt(side.maxHp);
        p.writeInt(side.mp);
        p.writeInt(side.maxMp);
    }

    /** 54: z won, s text, i gold, i exp. A win pays by the wild pet's level, and the wild pet leaves the map for this session. */
    void end(GameServer.Session s, Fight f, boolean won) {
        fights.remove(s);
        Keep k = keep(s.account);
        int gold = 0;
        int exp = 0;
        String text;
        if (won) {
            gold = 10 * f.wild.level + 5;
            exp = 20 * f.wild.level;
            int level = k.level();
            k.gold += gold;
            k.exp += exp;
            k.wins++;
            ((Vector) beaten.get(s)).addElement(f.wild);
            text = "Bạn đã thắng " + f.wild.kind.name + "! Nhận " + gold + " vàng và " + exp + " kinh nghiệm.";
            if (k.level() > level) {
                text += " " + k.pet.name + " lên cấp " + k.level() + "!";
            }
        } else {
            text = k.pet.name + " đã kiệt sức. Hãy về làng nghỉ ngơi.";
        }
        System.out.println("battle of " + s.account.nick + " " + (won ? "won" : "lost"));
        Packet p = new Packet(54);
        p.writeBoolean(won);
        p.writeUTF(text);
        p.writeInt(gold);
        p.writeInt(exp);
        s.send(p);
    }

    /** The own pet's skills: its own, then those of the rented slots. */
    static Skill[] skills(Keep k) {
        Vector all = new Vector();
        for (int i = 0; i < INNATE.length; i++) {
            all.addElement(INNATE[i]);
        }
        for (int i = 0; i < SLOTS; i++) {
            if (k.slotState[i] == 1) {
                all.addElement(RENTED[k.slotSkill[i]]);
            }
        }
        Skill[] skills = new Skill[all.size()];
        all.copyInto(skills);
        return skills;
    }

    static int tattooBonus(Keep k) {
        int bonus = 0;
        for (int i = 0; i < TATTOO_SLOTS; i++) {
            if (k.tattoo[i] > 0) {
                bonus += k.tattooLevel[i];
            }
        }
        return bonus;
    }

    // ---- rent slots ----

    /** 59: b mode 1, s caption, i wins, 3 x {i state, i slot id, s image, s description, s name}. */
    static Packet rentSlots(Keep k) {
        Packet p = new Packet(59);
        p.writeByte(1);
        p.writeUTF(k.gold + " vàng");
        p.writeInt(k.wins);
        for (int i = 0; i < SLOTS; i++) {
            p.writeInt(k.slotState[i]);
            p.writeInt(i + 1);
            if (k.slotState[i] == 1) {
                Skill skill = RENTED[k.slotSkill[i]];
                p.writeUTF(skill.icon);
                p.writeUTF(skill.info);
                p.writeUTF(skill.name);
            } else {
                p.writeUTF("");
                p.writeUTF("");
                p.writeUTF("");
            }
        }
        return p;
    }

    /** P81[91,25]: the first locked slot opens. */
    void unlockSlot(GameServer.Session s) {
        Keep k = keep(s.account);
        for (int i = 0; i < SLOTS; i++) {
            if (k.slotState[i] == -1) {
                k.slotState[i] = 0;
                s.send(rentSlots(k));
                return;
            }
        }
        s.send(GameServer.notice("Các ô đã mở hết."));
    }

    /** P81[91,26,i slot]: a free slot rents the first skill; a rented one changes to the next. */
    void rentSlot(GameServer.Session s, int id) {
        Keep k = keep(s.account);
        int i = id - 1;
        if (i < 0 || i >= SLOTS || k.slotState[i] == -1) {
            s.send(GameServer.notice("Ô này chưa mở."));
            return;
        }
        if (k.slotState[i] == 1) {
            k.slotSkill[i] = (k.slotSkill[i] + 1) % RENTED.length;
        } else {
            k.slotState[i] = 1;
            k.slotSkill[i] = 0;
        }
        s.send(rentSlots(k));
    }

    // ---- tattoos ----

    /** 57: i n, n x {i id (-1 locked, 0 free), s icon, s title, s info}. */
    static Packet tattoos(Keep k) {
        Packet p = new Packet(57);
        p.writeInt(TATTOO_SLOTS);
        for (int i = 0; i < TATTOO_SLOTS; i++) {
            p.writeInt(k.tattoo[i]);
            if (k.tattoo[i] > 0) {
                p.writeUTF("tattoo_dragon");
                p.writeUTF(tattooTitle(k, i));
                p.writeUTF(tattooText(k, i));
            } else if (k.tattoo[i] == 0) {
                p.writeUTF("");
                p.writeUTF("Ô trống");
                p.writeUTF("Ô trống: chọn Xăm để xăm một hình mới.");
            } else {
                p.writeUTF("tattoo_lock");
                p.writeUTF("Khóa");
                p.writeUTF("Ô này chưa mở.");
            }
        }
        return p;
    }

    static String tattooTitle(Keep k, int i) {
        return "Hình rồng cấp " + k.tattooLevel[i];
    }

    static String tattooText(Keep k, int i) {
        return "Hình rồng cấp " + k.tattooLevel[i] + ": tấn công +" + k.tattooLevel[i] + ".";
    }

    int tattooSlot(Keep k, int id) {
        for (int i = 0; i < TATTOO_SLOTS; i++) {
            if (id > 0 && k.tattoo[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** P81[90,2]: a new tattoo in the first free slot. */
    void addTattoo(GameServer.Session s) {
        Keep k = keep(s.account);
        int i = 0;
        while (i < TATTOO_SLOTS && k.tattoo[i] != 0) {
            i++;
        }
        if (i == TATTOO_SLOTS) {
            s.send(GameServer.notice("Không còn ô trống."));
            return;
        }
        k.tattoo[i] = ++k.lastTattoo;
        k.tattooLevel[i] = 1;
        s.send(tattoos(k));
    }

    /** P81[90,3,i id]: the tattoo is removed, its slot free again. */
    void removeTattoo(GameServer.Session s, int id) {
        Keep k = keep(s.account);
        int i = tattooSlot(k, id);
        if (i < 0) {
            s.send(GameServer.notice("Không có hình xăm này."));
            return;
        }
        k.tattoo[i] = 0;
        k.tattooLevel[i] = 0;
        s.send(tattoos(k));
    }

    /** P81[90,4,i id]: one level more, up to the last; the grid (57) and the detail (58: i id, s title, s text). */
    void upgradeTattoo(GameServer.Session s, int id) {
        Keep k = keep(s.account);
        int i = tattooSlot(k, id);
        if (i < 0) {
            s.send(GameServer.notice("Không có hình xăm này."));
            return;
        }
        if (k.tattooLevel[i] == TATTOO_MAX_LEVEL) {
            s.send(GameServer.notice("Hình xăm đã ở cấp cao nhất."));
            return;
        }
        k.tattooLevel[i]++;
        s.send(tattoos(k));
        Packet p = new Packet(58);
        p.writeInt(id);
        p.writeUTF(tattooTitle(k, i));
        p.writeUTF(tattooText(k, i));
        s.send(p);
    }

    // ---- daily reward ----

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    /** 60: i today (the day of the next check-in, or of today's), i n, n x {s title, i m, m x s}. */
    static Packet rewards(Keep k) {
        Packet p = new Packet(60);
        p.writeInt((k.checkinDay == today() ? k.checkins - 1 : k.checkins) % REWARDS.length);
        p.writeInt(REWARDS.length);
        for (int i = 0; i < REWARDS.length; i++) {
            p.writeUTF(REWARDS[i][0]);
            p.writeInt(REWARDS[i].length - 1);
            for (int j = 1; j < REWARDS[i].length; j++) {
                p.writeUTF(REWARDS[i][j]);
            }
        }
        return p;
    }

    /** P81[89]: the reward of the day, once a day. */
    void claimReward(GameServer.Session s) {
        Keep k = keep(s.account);
        if (k.checkinDay == today()) {
            s.send(GameServer.notice("Hôm nay bạn đã nhận thưởng rồi. Mai quay lại nhé!"));
            return;
        }
        int[] reward = REWARD_VALUES[k.checkins % REWARDS.length];
        k.gold += reward[0];
        k.exp += reward[1];
        k.checkins++;
        k.checkinDay = today();
        s.send(GameServer.notice("Bạn nhận được " + reward[0] + " vàng" + (reward[1] > 0 ? " và " + reward[1] + " kinh nghiệm." : ".")));
    }

    // ---- pet list, farm board and pictures ----

    /** 122/6: i listId, s title, i n, n x {i id, s image, s title, s desc, b enabled}; the pet along is not enabled. */
    static Packet petList(Keep k) {
        Packet p = new Packet(122);
        p.writeByte(6);
        p.writeInt(PET_LIST_ID);
        p.writeUTF("Thú cưng");
        p.writeInt(PETS.length);
        for (int i = 0; i < PETS.length; i++) {
            p.writeInt(i + 1);
            p.writeUTF(PETS[i].art);
            p.writeUTF(PETS[i].name);
            p.writeUTF((PETS[i] == k.pet ? "Đang đi theo bạn. " : "") + "HP " + PETS[i].hp + ", MP " + PETS[i].mp
                    + ", tấn công " + PETS[i].attack);
            p.writeByte(PETS[i] == k.pet ? 0 : 1);
        }
        return p;
    }

    /**
     * 62, the farm board: i room, s title, i n items (b kind, z clickable; 1: s image, b align,
     * z scaled, i frames, i row; 0: s text, b align, b font), i m actions {i item, b action, s label,
     * z close, z send}. Training (item 3) and the rumour (item 4) are sent; "Đóng" closes.
     */
    static Packet board(Keep k) {
        Packet p = new Packet(62);
        p.writeInt(BOARD_ROOM);
        p.writeUTF("Bảng tin trại thú");
        p.writeInt(5);
        text(p, false, "Trại thú cưng chào bạn!", 17, 5);
        p.writeByte(1);
        p.writeBoolean(false);
        p.writeUTF("picture_farm");
        p.writeByte(24);
        p.writeBoolean(false);
        p.writeInt(1);
        p.writeInt(0);
        text(p, false, k.pet.name + " cấp " + k.level() + ". Vàng: " + k.gold + ", kinh nghiệm: " + k.exp + ".", 20, 0);
        text(p, true, "Luyện tập (+5 kinh nghiệm)", 20, 2);
        text(p, true, "Nghe tin đồn", 20, 2);
        p.writeInt(3);
        action(p, 3, 1, "Tập", false, true);
        action(p, 4, 1, "Nghe", false, true);
        action(p, -1, 2, "Đóng", true, false);
        return p;
    }

    static void text(Packet p, boolean clickable, String text, int align, int font) {
        p.writeByte(0);
        p.writeBoolean(clickable);
        p.writeUTF(text);
        p.writeByte(align);
        p.writeByte(font);
    }

    static void action(Packet p, int item, int action, String label, boolean close, boolean send) {
        p.writeInt(item);
        p.writeByte(action);
        p.writeUTF(label);
        p.writeBoolean(close);
        p.writeBoolean(send);
    }

    /** P81[100, i room, i item, i action]: training gives exp and shows the board again; the rumour is a notice. */
    void board(GameServer.Session s, int room, int item, int action) {
        Keep k = keep(s.account);
        if (room == BOARD_ROOM && item == 3) {
            k.exp += 5;
            s.send(board(k));
        } else if (room == BOARD_ROOM && item == 4) {
            s.send(GameServer.notice("Nghe nói trong Rừng Xanh có một con sói rất dữ."));
        } else {
            s.send(GameServer.notice("Không có lựa chọn này."));
        }
    }

    /** Which picture each session looks at. */
    private final Hashtable pictures = new Hashtable();

    /**
     * 63: the nine images of a framed picture (pushed first by 96), then i x, i y, i w, i h of the
     * choice; the last picture has none (y -1), so fire there goes back.
     */
    void picture(GameServer.Session s, int index) {
        pictures.put(s, new Integer(index));
        String[] keys = {"frame_corner", "frame_top", "frame_corner", "frame_side", PICTURE_KEYS[index], "frame_side",
            "frame_corner", "frame_top", "frame_corner"};
        // the corner, edges and centre, each image once
        for (int i = 0; i < 5; i++) {
            if (i != 2) {
                server.image(s, 1, keys[i]);
            }
        }
        Packet p = new Packet(63);
        for (int i = 0; i < keys.length; i++) {
            p.writeUTF(keys[i]);
        }
        boolean last = index == PICTURE_KEYS.length - 1;
        p.writeInt(0);
        p.writeInt(last ? -1 : 0);
        p.writeInt(last ? 0 : 96);
        p.writeInt(last ? 0 : 96);
        s.send(p);
    }

    /** P81[65]: the next picture. */
    void nextPicture(GameServer.Session s) {
        Integer shown = (Integer) pictures.get(s);
        picture(s, shown == null ? 0 : Math.min(shown.intValue() + 1, PICTURE_KEYS.length - 1));
    }
}
