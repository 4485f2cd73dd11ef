/*
 * The UI text table and the settings kept on the phone. The table is the UTF-8 resource
 * /strings.txt, one "index=text" line each, where "\n" in a text stands for a line break. The
 * settings are name/value pairs, one record each (writeUTF name, writeUTF value), in the
 * RecordStore "settings".
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class Strings {
    private static final String STORE_NAME = "settings";

    /** Texts by Integer index; null until first used. */
    private static Hashtable texts;

    static {
        Static.regClass(30);
        cinitclone();
    }

    /** The text at index, or null when the table has none. */
    public static String get(int index) {
        if (texts == null) {
            reset();
        }
        return (String) texts.get(new Integer(index));
    }

    /** (Re)reads the text table. */
    public static void reset() {
        texts = new Hashtable();
        try {
            InputStream stream = TextFont.openStream("/strings.txt");
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                if (c == '\n' || c == -1) {
                    addLine(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addLine(String line) {
        int separator = line.indexOf('=');
        if (separator <= 0) {
            return;
        }
        StringBuffer text = new StringBuffer();
        for (int i = separator + 1; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
                text.append('\n');
                i++;
            } else {
                text.append(c);
            }
        }
        texts.put(new Integer(Integer.parseInt(line.substring(0, separator).trim())), text.toString());
    }

    /** Saves value under name, replacing an earlier value. */
    public static void store(String name, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(store, name);
            if (id < 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(id, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveInt(String name, int value) {
        store(name, String.valueOf(value));
    }

    public static void remove(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(store, name);
            if (id >= 0) {
                store.deleteRecord(id);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The value saved under name, or null when there is none. */
    public static String load(String name) {
        String value = null;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(store, name);
            if (id >= 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                in.readUTF();
                value = in.readUTF();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /** The number saved by saveInt, or defaultValue when there is none. */
    public static int loadInt(String name, int defaultValue) {
        String value = load(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /** Record id of the setting name, or -1. */
    private static int find(RecordStore store, String name) throws Exception {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                if (in.readUTF().equals(name)) {
                    return id;
                }
            }
        } finally {
            records.destroy();
        }
        return -1;
    }

    /** The sprite of another player entering game, id and gender as sent by the server. */
    public static Sprite createSprite(int id, byte gender, Game game) {
        return new PlayerSprite(id, gender, game);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        texts = null;
    }
}
