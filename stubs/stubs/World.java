package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * The world of the stand-in server, computed from the plain data of {@link #DATA}: the maps (their
 * bytes in the client's Level format, packet 23), the portals joining them, the NPCs with their
 * dialogs (packets 34, 122), the tutorial of the first entry (122/1), the route of the server's own
 * walker, and the placeholder art (flat-coloured PNGs, packet 96).
 */
final class World {
    /**
     * One record a line, fields split by '|'; '#' starts a comment line.
     * <pre>
     * art|key|w|h|colour[,colour...]   a picture of w x h; with several colours a tile sheet, one w x h tile
     *                                  each side by side (tile 1 first)
     * map|id|level|name|cellSize|groundColour|tileSheet|kind|title   then its rows, one cell a character:
     *   row|cells    . grass  , blocked grass  # wall (blocked)  ~ water (blocked)  : road
     *                0-9 spawn point of that type  letters: named by a portal, npc or object line of the map
     * portal|letter|name|targetMap|targetSpawn   the letter's cells (road) are a walk-on exit (command 1103)
     * object|letter|art                          each letter cell (blocked grass) holds the picture
     * npc|id|letter|name|art|mode|seconds|line;line|startNode   stands on the letter cell (road); id < 0
     * menu|node            the NPC's choices (S->C 122/5); their picks come back as C->S 122/5 (npc id, choice)
     * choice|node|id|label|nextNode
     * topics|node          topics to read (S->C 122/2), paged on the client
     * topic|node|id|label|art|page;page
     * text|node|text       a text (S->C 122/3, 0)
     * dialog|node|title    a dialog of options (S->C 122/3, 1); picks come back as C->S 122/5 (node, option)
     * option|node|id|label|nextNode
     * walker|name|gender|col,row col,row ...   the server's own player walking this loop on the map
     * tutorial|id|art|page;page                shown on an account's first entry
     * </pre>
     * NPC lines and nodes belong to the map above them, nodes to the NPC above them.
     */
    static final String[] DATA = {
        "art|tiles|16|16|4a8c3a,6b5b45,3a6ac8,c8b070",
        "art|house|48|48|a05a2c",
        "art|tree|32|48|2f5f2f",
        "art|well|24|24|8a8a8a",
        "art|npc_elder|24|40|c8a060",
        "art|elder_face|32|32|e0c090",
        "art|guide|32|32|f0d060",
        "art|npc_keeper|24|40|b05a8c",
        "art|npc_messenger|24|40|5a8cc8",
        "art|pet_cun|24|24|d08a3a,c07a2a",
        "art|pet_meo|22|22|303038,404048",
        "art|pet_tho|20|24|f0f0f0,e0e0e8",
        "art|pet_chuot|20|16|8a7a6a,7a6a5a",
        "art|pet_ech|20|18|3aa03a,2a902a",
        "art|pet_soi|28|24|6a6a7a,5a5a6a",
        "art|skill_thunder|16|16|f0e020",
        "art|skill_ice|16|16|80d0ff",
        "art|tattoo_dragon|24|24|c03030",
        "art|tattoo_lock|24|24|505050",
        "art|picture_farm|64|64|9ac060",
        "art|picture_forest|64|64|2e6b2e",
        "art|picture_lake|64|64|3a6ac8",
        "art|frame_corner|16|16|8a5a2a",
        "art|frame_top|64|16|a06a3a",
        "art|frame_side|16|64|a06a3a",
        "",
        "map|1|1|Làng Tân Thủ|16|4a8c3a|tiles|0|Làng của người mới",
        "row|########################",
        "row|#......................#",
        "row|#..,,,.................#",
        "row|#..,H,......~~~~.......#",
        "row|#...........~~~~.......#",
        "row|#M..0.......~~~~...W...#",
        "row|#......N...............#",
        "row|#::::::::::::::::::::::A",
        "row|#::::::::::::::::::::::A",
        "row|#...............K....1.#",
        "row|#......................#",
        "row|#......................#",
        "row|#....###...............#",
        "row|#......................#",
        "row|#......................#",
        "row|########################",
        "portal|A|Rừng Xanh|2|0",
        "object|H|house",
        "object|W|well",
        "npc|-1|N|Trưởng làng|npc_elder|2|4|Chào mừng tới Làng Tân Thủ!;Lại đây nói chuyện với ta.|10",
        "menu|10",
        "choice|10|11|Hỏi chuyện|20",
        "choice|10|12|Đường ra khỏi làng|30",
        "choice|10|13|Xin lời khuyên|40",
        "topics|20",
        "topic|20|21|Lịch sử làng|elder_face|Làng được lập từ trăm năm trước.;Từ thuở ấy dân làng đã nuôi thú cưng.",
        "topic|20|22|Thú cưng|elder_face|Mỗi người ở đây đều có một thú cưng.;Hãy chăm sóc nó thật tốt.",
        "text|30|Đi theo con đường về phía đông, qua cổng là tới Rừng Xanh.",
        "dialog|40|Con muốn nghe lời khuyên nào?",
        "option|40|41|Về luyện tập|50",
        "option|40|42|Về bạn bè|51",
        "option|40|43|Thôi, cảm ơn|52",
        "text|50|Luyện tập mỗi ngày, thú cưng sẽ mạnh lên.",
        "text|51|Gặp ai trên đường, hãy chào hỏi họ.",
        "text|52|Đi đường cẩn thận nhé!",
        "npc|-2|K|Bà Chủ Trại|npc_keeper|2|5|Thú cưng của bạn cần gì nào?;Ghé trại thú nhé!|70",
        "menu|70",
        "choice|70|71|Thuê kĩ năng|71",
        "choice|70|72|Xăm hình|72",
        "choice|70|73|Báo danh nhận thưởng|73",
        "choice|70|74|Đổi thú cưng|74",
        "choice|70|75|Bảng tin trại|75",
        "choice|70|76|Tranh trại thú|76",
        "# the keeper's texts name the screens Battle opens in their place",
        "text|71|rent",
        "text|72|tattoo",
        "text|73|reward",
        "text|74|pets",
        "text|75|board",
        "text|76|pictures",
        "npc|-3|M|Người đưa tin|npc_messenger|2|6|Có tin cho bạn đây!;Lại đây nghe tin nào.|100",
        "menu|100",
        "choice|100|101|Tin nhắn|110",
        "choice|100|102|Lời hỏi|120",
        "choice|100|103|Danh sách|130",
        "choice|100|104|Tải lại bản đồ|104",
        "menu|110",
        "choice|110|111|Lời nhắn|111",
        "choice|110|112|Gợi ý|112",
        "choice|110|113|Thông tin|113",
        "choice|110|114|Biểu ngữ|114",
        "choice|110|115|Cảnh báo|115",
        "choice|110|116|Báo lỗi|116",
        "choice|110|117|Liên kết|117",
        "choice|110|118|Mở trang|118",
        "choice|110|119|Đóng màn hình|119",
        "menu|120",
        "choice|120|121|Hỏi đường|121",
        "choice|120|122|Lời mời|122",
        "choice|120|123|Khu vực|123",
        "choice|120|124|Thử thách|124",
        "menu|130",
        "choice|130|131|Bản đồ|131",
        "choice|130|132|Xếp hạng|132",
        "# the messenger's texts name the packets Messenger sends in their place",
        "text|104|21/0",
        "text|111|10",
        "text|112|21/2",
        "text|113|71",
        "text|114|45/5",
        "text|115|72/1",
        "text|116|72/2",
        "text|117|72/3",
        "text|118|83",
        "text|119|21/1",
        "text|121|45/4",
        "text|122|125/1",
        "text|123|122/7",
        "text|124|122/11",
        "text|131|122/8",
        "text|132|122/10",
        "walker|Lữ khách|0|3,13 20,13 20,10 3,10",
        "",
        "map|2|2|Rừng Xanh|16|2e6b2e|tiles|1|Rừng của thú hoang",
        "row|####################",
        "row|#..................#",
        "row|#...T.....T........#",
        "row|#.............~~...#",
        "row|#.............~~...#",
        "row|B:::::::::::::::...#",
        "row|B:::::::::::::::...#",
        "row|#.0................#",
        "row|#......T.......T...#",
        "row|#..................#",
        "row|#..........T.......#",
        "row|#..................#",
        "row|####################",
        "portal|B|Làng Tân Thủ|1|1",
        "object|T|tree",
        "",
        "tutorial|1|guide|Chào mừng bạn tới thế giới thú cưng!;Dùng các phím mũi tên để đi lại.;"
                + "Đứng cạnh một người và bấm phím giữa để nói chuyện.;Đi vào cổng ở rìa bản đồ để sang vùng khác.",
    };

    static final class Art {
        String key;
        int width;
        int height;
        int[] colours;
        byte[] png;
    }

    static final class Map {
        int id;
        int level;
        String name;
        int cellSize;
        int ground;
        String tiles;
        /** the map table (42/12): its kind (0 village, 1 wild) and title */
        int kind;
        String title;
        Vector rows = new Vector();
        int columns;
        /** spawn points: {type, x, y} */
        Vector spawns = new Vector();
        Vector portals = new Vector();
        Vector npcs = new Vector();
        /** letter -> art key */
        Hashtable objects = new Hashtable();
        byte[] bytes;
        int version;

        char cell(int column, int row) {
            String r = (String) rows.elementAt(row);
            return column < r.length() ? r.charAt(column) : '#';
        }

        boolean walkable(int column, int row) {
            return column >= 0 && row >= 0 && column < columns && row < rows.size() && (tile(cell(column, row)) & 0x80) == 0;
        }

        /** The cell byte of a character: bit 7 blocked, bits 0-6 the tile (1 grass, 2 wall, 3 water, 4 road). */
        int tile(char c) {
            if (c == '.' || (c >= '0' && c <= '9')) {
                return 1;
            }
            if (c == ',' || objects.get(String.valueOf(c)) != null) {
                return 0x81;
            }
            if (c == '#') {
                return 0x82;
            }
            if (c == '~') {
                return 0x83;
            }
            if (c == ':' || portal(c) != null || npcAt(c) != null) {
                return 4;
            }
            throw new IllegalStateException("map " + id + ": unknown cell '" + c + "'");
        }

        Portal portal(char letter) {
            for (int i = 0; i < portals.size(); i++) {
                if (((Portal) portals.elementAt(i)).letter == letter) {
                    return (Portal) portals.elementAt(i);
                }
            }
            return null;
        }

        Npc npcAt(char letter) {
            for (int i = 0; i < npcs.size(); i++) {
                if (((Npc) npcs.elementAt(i)).letter == letter) {
                    return (Npc) npcs.elementAt(i);
                }
            }
            return null;
        }

        /** {x, y} of the spawn point of that type, or null. */
        int[] spawn(int type) {
            for (int i = 0; i < spawns.size(); i++) {
                int[] s = (int[]) spawns.elementAt(i);
                if (s[0] == type) {
                    return new int[] {s[1], s[2]};
                }
            }
            return null;
        }

        /** The portal whose area is nearest to (x, y). */
        Portal nearestPortal(int x, int y) {
            Portal best = null;
            long bestDistance = Long.MAX_VALUE;
            for (int i = 0; i < portals.size(); i++) {
                Portal p = (Portal) portals.elementAt(i);
                long dx = p.x - x;
                long dy = p.y - p.height / 2 - y;
                if (dx * dx + dy * dy < bestDistance) {
                    bestDistance = dx * dx + dy * dy;
                    best = p;
                }
            }
            return best;
        }
    }

    static final class Portal {
        char letter;
        String name;
        int target;
        int targetSpawn;
        /** the button: centre x, bottom y, size */
        int x;
        int y;
        int width;
        int height;
    }

    static final class Npc {
        int id;
        char letter;
        String name;
        String art;
        int mode;
        int seconds;
        String[] lines;
        int start;
        Map map;
        int x;
        int y;
    }

    static final class Node {
        int id;
        String kind;
        String text;
        Npc npc;
        Vector choices = new Vector();

        Choice choice(int id) {
            for (int i = 0; i < choices.size(); i++) {
                if (((Choice) choices.elementAt(i)).id == id) {
                    return (Choice) choices.elementAt(i);
                }
            }
            return null;
        }
    }

    static final class Choice {
        int id;
        String label;
        int next;
        String art;
        String[] pages;
    }

    final Hashtable art = new Hashtable();
    final Vector maps = new Vector();
    final Hashtable npcs = new Hashtable();
    final Hashtable nodes = new Hashtable();
    int tutorialId;
    String tutorialArt;
    String[] tutorialPages;
    String walkerName;
    int walkerGender;
    Map walkerMap;
    /** x, y pairs of the walker's loop in pixels */
    int[] walkerRoute;

    World(String[] data) {
        Map map = null;
        Npc npc = null;
        for (int n = 0; n < data.length; n++) {
            String line = data[n].trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            String kind = f[0];
            if (kind.equals("art")) {
                Art a = new Art();
                a.key = f[1];
                a.width = Integer.parseInt(f[2]);
                a.height = Integer.parseInt(f[3]);
                String[] colours = f[4].split(",");
                a.colours = new int[colours.length];
                for (int i = 0; i < colours.length; i++) {
                    a.colours[i] = Integer.parseInt(colours[i], 16);
                }
                art.put(a.key, a);
            } else if (kind.equals("map")) {
                map = new Map();
                map.id = Integer.parseInt(f[1]);
                map.level = Integer.parseInt(f[2]);
                map.name = f[3];
                map.cellSize = Integer.parseInt(f[4]);
                map.ground = Integer.parseInt(f[5], 16);
                map.tiles = f[6];
                map.kind = Integer.parseInt(f[7]);
                map.title = f[8];
                maps.addElement(map);
                npc = null;
            } else if (kind.equals("row")) {
                map.rows.addElement(f[1]);
                map.columns = Math.max(map.columns, f[1].length());
            } else if (kind.equals("portal")) {
                Portal p = new Portal();
                p.letter = f[1].charAt(0);
                p.name = f[2];
                p.target = Integer.parseInt(f[3]);
                p.targetSpawn = Integer.parseInt(f[4]);
                map.portals.addElement(p);
            } else if (kind.equals("object")) {
                map.objects.put(f[1], f[2]);
            } else if (kind.equals("npc")) {
                npc = new Npc();
                npc.id = Integer.parseInt(f[1]);
                npc.letter = f[2].charAt(0);
                npc.name = f[3];
                npc.art = f[4];
                npc.mode = Integer.parseInt(f[5]);
                npc.seconds = Integer.parseInt(f[6]);
                npc.lines = f[7].length() == 0 ? new String[0] : f[7].split(";");
                npc.start = Integer.parseInt(f[8]);
                npc.map = map;
                map.npcs.addElement(npc);
                npcs.put(new Integer(npc.id), npc);
            } else if (kind.equals("menu") || kind.equals("topics") || kind.equals("text") || kind.equals("dialog")) {
                Node node = new Node();
                node.id = Integer.parseInt(f[1]);
                node.kind = kind;
                node.text = f.length > 2 ? f[2] : "";
                node.npc = npc;
                nodes.put(new Integer(node.id), node);
            } else if (kind.equals("choice") || kind.equals("option") || kind.equals("topic")) {
                Choice c = new Choice();
                c.id = Integer.parseInt(f[2]);
                c.label = f[3];
                if (kind.equals("topic")) {
                    c.art = f[4];
                    c.pages = f[5].split(";");
                } else {
                    c.next = Integer.parseInt(f[4]);
                }
                node(Integer.parseInt(f[1])).choices.addElement(c);
            } else if (kind.equals("walker")) {
                walkerName = f[1];
                walkerGender = Integer.parseInt(f[2]);
                walkerMap = map;
                String[] cells = f[3].split(" ");
                walkerRoute = new int[cells.length * 2];
                for (int i = 0; i < cells.length; i++) {
                    String[] cr = cells[i].split(",");
                    walkerRoute[i * 2] = Integer.parseInt(cr[0]);
                    walkerRoute[i * 2 + 1] = Integer.parseInt(cr[1]);
                }
            } else if (kind.equals("tutorial")) {
                tutorialId = Integer.parseInt(f[1]);
                tutorialArt = f[2];
                tutorialPages = f[3].split(";");
            } else {
                throw new IllegalStateException("unknown record: " + line);
            }
        }
        for (int i = 0; i < maps.size(); i++) {
            build((Map) maps.elementAt(i));
        }
        check();
    }

    Map map(int id) {
        for (int i = 0; i < maps.size(); i++) {
            if (((Map) maps.elementAt(i)).id == id) {
                return (Map) maps.elementAt(i);
            }
        }
        return null;
    }

    Node node(int id) {
        Node node = (Node) nodes.get(new Integer(id));
        if (node == null) {
            throw new IllegalStateException("no node " + id);
        }
        return node;
    }

    Npc npc(int id) {
        return (Npc) npcs.get(new Integer(id));
    }

    /** Places the spawns, NPCs and portals from the rows and writes the map bytes in the Level format. */
    private void build(Map m) {
        int cs = m.cellSize;
        int rowCount = m.rows.size();
        Vector images = new Vector();
        ByteArrayOutputStream objectBytes = new ByteArrayOutputStream();
        DataOutputStream objects = new DataOutputStream(objectBytes);
        int objectCount = 0;
        int[] box = null;
        try {
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < m.columns; column++) {
                    char c = m.cell(column, row);
                    int x = column * cs + cs / 2;
                    if (c >= '0' && c <= '9') {
                        m.spawns.addElement(new int[] {c - '0', x, row * cs + cs * 3 / 4});
                    }
                    String key = (String) m.objects.get(String.valueOf(c));
                    if (key != null) {
                        if (!images.contains(key)) {
                            images.addElement(key);
                        }
                        objects.writeByte(images.indexOf(key));
                        objects.writeShort(x);
                        objects.writeShort((row + 1) * cs);
                        objects.writeShort(0);
                        objects.writeByte(0);
                        objectCount++;
                    }
                    Npc npc = m.npcAt(c);
                    if (npc != null) {
                        npc.x = x;
                        npc.y = (row + 1) * cs - 2;
                    }
                }
            }
            for (int i = 0; i < m.portals.size(); i++) {
                Portal p = (Portal) m.portals.elementAt(i);
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < m.columns; column++) {
                        if (m.cell(column, row) == p.letter) {
                            left = Math.min(left, column);
                            top = Math.min(top, row);
                            right = Math.max(right, column);
                            bottom = Math.max(bottom, row);
                        }
                    }
                }
                if (right < 0) {
                    throw new IllegalStateException("map " + m.id + ": portal " + p.letter + " has no cell");
                }
                p.width = (right - left + 1) * cs;
                p.height = (bottom - top + 1) * cs;
                p.x = left * cs + p.width / 2;
                p.y = (bottom + 1) * cs;
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(m.columns * cs);
            out.writeShort(rowCount * cs);
            out.writeByte(cs);
            out.writeInt(m.ground);
            out.writeUTF(m.tiles);
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < m.columns; column++) {
                    out.writeByte(m.tile(m.cell(column, row)));
                }
            }
            out.writeByte(images.size());
            for (int i = 0; i < images.size(); i++) {
                out.writeByte(0);
                out.writeUTF((String) images.elementAt(i));
            }
            out.writeShort(objectCount);
            out.write(objectBytes.toByteArray());
            out.writeByte(m.portals.size());
            for (int i = 0; i < m.portals.size(); i++) {
                Portal p = (Portal) m.portals.elementAt(i);
                out.writeShort(p.x);
                out.writeShort(p.y);
                out.writeShort(p.width);
                out.writeShort(p.height);
                out.writeShort(1103);
                out.writeByte(1);
                out.writeUTF(p.name);
            }
            out.writeByte(m.spawns.size());
            for (int i = 0; i < m.spawns.size(); i++) {
                int[] s = (int[]) m.spawns.elementAt(i);
                out.writeByte(s[0]);
                out.writeShort(s[1]);
                out.writeShort(s[2]);
            }
            m.bytes = bytes.toByteArray();
            m.version = Arrays.hashCode(m.bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Every reference of the data leads somewhere. */
    private void check() {
        for (int i = 0; i < maps.size(); i++) {
            Map m = (Map) maps.elementAt(i);
            if (m.spawns.isEmpty()) {
                throw new IllegalStateException("map " + m.id + " has no spawn point");
            }
            for (int j = 0; j < m.portals.size(); j++) {
                Portal p = (Portal) m.portals.elementAt(j);
                if (map(p.target) == null || map(p.target).spawn(p.targetSpawn) == null) {
                    throw new IllegalStateException("portal " + p.letter + " of map " + m.id + " leads nowhere");
                }
            }
        }
        for (java.util.Enumeration e = npcs.elements(); e.hasMoreElements();) {
            Npc npc = (Npc) e.nextElement();
            if (npc.id >= 0 || npc.y == 0) {
                throw new IllegalStateException("npc " + npc.id + ": id must be negative and its letter on the map");
            }
            node(npc.start);
        }
        for (java.util.Enumeration e = nodes.elements(); e.hasMoreElements();) {
            Node node = (Node) e.nextElement();
            for (int i = 0; i < node.choices.size(); i++) {
                Choice c = (Choice) node.choices.elementAt(i);
                if (c.pages == null) {
                    node(c.next);
                }
            }
        }
        if (walkerRoute != null) {
            int n = walkerRoute.length / 2;
            for (int i = 0; i < n; i++) {
                int c0 = walkerRoute[i * 2], r0 = walkerRoute[i * 2 + 1];
                int c1 = walkerRoute[(i + 1) % n * 2], r1 = walkerRoute[(i + 1) % n * 2 + 1];
                if (c0 != c1 && r0 != r1) {
                    throw new IllegalStateException("walker route: a leg must be straight");
                }
                for (int c = Math.min(c0, c1); c <= Math.max(c0, c1); c++) {
                    for (int r = Math.min(r0, r1); r <= Math.max(r0, r1); r++) {
                        if (!walkerMap.walkable(c, r)) {
                            throw new IllegalStateException("walker route crosses a blocked cell " + c + "," + r);
                        }
                    }
                }
            }
            int cs = walkerMap.cellSize;
            for (int i = 0; i < walkerRoute.length; i += 2) {
                walkerRoute[i] = walkerRoute[i] * cs + cs / 2;
                walkerRoute[i + 1] = walkerRoute[i + 1] * cs + cs * 3 / 4;
            }
        }
    }

    /** The PNG of the art of that key; a key without art is a blank 16 x 16. */
    synchronized byte[] png(String key) {
        Art a = (Art) art.get(key);
        if (a == null) {
            a = new Art();
            a.key = key;
            a.width = 16;
            a.height = 16;
            a.colours = new int[0];
            art.put(key, a);
        }
        if (a.png == null) {
            int tiles = Math.max(1, a.colours.length);
            BufferedImage image = new BufferedImage(a.width * tiles, a.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            for (int i = 0; i < a.colours.length; i++) {
                g.setColor(new Color(a.colours[i]));
                g.fillRect(i * a.width, 0, a.width, a.height);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e.toString());
            }
            a.png = out.toByteArray();
        }
        return a.png;
    }
}
