/*
 * Holds a packet as a one-byte type plus a payload. A packet is either built by writes into a
 * lazily created buffer and flattened with toBytes, or parsed from received bytes whose payload is
 * then read through getInputStream. A written packet has no input stream, and a parsed one has no
 * output buffer until something is written to it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Lightweight binary packet container using DataInputStream/DataOutputStream.
// Uses a 1-byte type identifier followed by typed payload data.
//
// Usage:
//   Packet p = new Packet(0x42);
//   p.writeInt(123);
//   p.writeUTF("hello");
//
//   Packet received = new Packet(bytes);
//   int val = received.getInputStream().readInt();
public final class Packet {

    public boolean ready = true;
    public int type;
    private DataInputStream inStream;
    private DataOutputStream outStream;
    private ByteArrayOutputStream outBuffer;

    public Packet(int type) {
        this(type, true);
    }

    public Packet(int type, boolean ready) {
        this.ready = true;
        this.type = type;
    }

    public Packet(byte[] data) {
        // data must hold at least the type byte; an empty array gives a negative length here and
        // throws.
        byte[] payload = new byte[data.length - 1];
        System.arraycopy(data, 1, payload, 0, payload.length);
        // The type byte is sign-extended, so 0xC8 becomes -56 rather than 200.
        this.type = data[0];
        this.inStream = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public final byte[] toBytes() {
        if (outBuffer == null) {
            // A packet with no writes is just its type byte.
            return new byte[]{ (byte) type };
        }
        byte[] payload = outBuffer.toByteArray();
        byte[] result = new byte[payload.length + 1];
        // The cast keeps only the low eight bits of type.
        result[0] = (byte) type;
        System.arraycopy(payload, 0, result, 1, payload.length);
        return result;
    }

    public final DataInputStream getInputStream() {
        return inStream;
    }

    private DataOutputStream getOutputStream() {
        // The buffer is created on the first write, so packets that are only read allocate none.
        if (outBuffer == null) {
            outBuffer = new ByteArrayOutputStream();
            outStream = new DataOutputStream(outBuffer);
        }
        return outStream;
    }

    public final void writeByte(int value) {
        // The write goes to memory, and any IOException is dropped silently; writeUTF, writeInt
        // and writeBoolean do the same.
        try { getOutputStream().writeByte(value); } catch (IOException e) {}
    }

    public final void writeUTF(String value) {
        try { getOutputStream().writeUTF(value); } catch (IOException e) {}
    }

    public final void writeInt(int value) {
        try { getOutputStream().writeInt(value); } catch (IOException e) {}
    }

    public final void writeBoolean(boolean value) {
        try { getOutputStream().writeBoolean(value); } catch (IOException e) {}
    }

    public final void close() {
        try {
            if (inStream != null) inStream.close();
            if (outStream != null) outStream.close();
        } catch (IOException e) {}
    }

    /**
     * This static flag is set to false both at class initialisation and by clears.
     */
    public static boolean dirty;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
        dirty = false;
    }

    public static void clears() {
        dirty = false;
    }
}
