/*
 * Builds and parses messages of one type byte plus a payload. Outgoing packets create their buffer
 * on the first write, and toBytes puts the type in front of what was written. Incoming packets
 * split off the first byte as the type and read the rest through getReader.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
public int type;
private ByteArrayOutputStream buffer;
private DataOutputStream writer;
private DataInputStream reader;
public boolean active = true;
public static boolean dirty;

static {
  // Registers number 17 with Static before setting the static flag.
  Static.regClass(17);
  cinitclone();
}

public Packet(int type) {
  this(type, true);
}

public Packet(int type, boolean flag) {
  this.type = type;
  this.active = true;
}

// the first byte of a packet is its type, the rest is the payload
public Packet(byte[] data) {
  byte[] payload;
  // An empty array makes the payload length -1, so the allocation throws.
  System.arraycopy(data, 1, payload = new byte[data.length - 1], 0, payload.length);
  this.type = data[0];
  this.reader = new DataInputStream(new ByteArrayInputStream(payload));
}

public final byte[] toBytes() {
  if (this.buffer == null) {
    return new byte[]{(byte)this.type};
  }
  byte[] raw;
  byte[] result;
  (result = new byte[(raw = this.buffer.toByteArray()).length + 1])[0] = (byte)this.type;
  System.arraycopy(raw, 0, result, 1, raw.length);
  return result;
}

public final DataInputStream getReader() {
  return this.reader;
}

/**
 * With no write call the buffer stays null and toBytes returns the type byte alone.
 */
private DataOutputStream getWriter() {
  if (this.buffer == null) {
    this.buffer = new ByteArrayOutputStream();
    this.writer = new DataOutputStream(this.buffer);
  }
  return this.writer;
}

public final void writeByte(int value) {
  try {
    this.getWriter().writeByte(value);
    return;
  } catch (IOException exception) {
    return;
  }
}

public final void writeUTF(String text) {
  try {
    this.getWriter().writeUTF(text);
    return;
  } catch (IOException exception) {
    return;
  }
}

public final void writeInt(int value) {
  try {
    this.getWriter().writeInt(value);
    return;
  } catch (IOException exception) {
    return;
  }
}

public final void writeBoolean(boolean value) {
  try {
    this.getWriter().writeBoolean(value);
    return;
  } catch (IOException exception) {
    return;
  }
}

public final void close() {
  try {
    if (this.reader != null) {
      this.reader.close();
    }
    if (this.writer != null) {
      this.writer.close();
    }
    return;
  } catch (IOException exception) {
    return;
  }
}

public static void cinitclone() {
  dirty = false;
}

public static void clears() {
  dirty = false;
}
}
