/*
 * Reads length-prefixed frames from a Connection's input stream on its own thread until the
 * connection drops or a frame yields no packet. Each frame is an int size, a flag byte, and size-1
 * data bytes; flag 1 means the data is decrypted through the connection's cipher. Packets go
 * straight to the connection's listener, or, when buffered is set, wait in pending until flush
 * delivers them on the caller's thread. If the loop exits while the connection is still marked
 * connected, it reports onConnectionLost and disconnects.
 */
package game;

import java.util.Vector;

public final class PacketReader implements Runnable {

    private Connection connection;
    private Vector pending;

    public PacketReader(Connection connection) {
        this.pending = new Vector(10);
        this.connection = connection;
    }

    public final void run() {
        try {
            while(this.connection.connected) {

                Packet packet = null;
                // A size of -1 leaves packet null, which ends the loop.
                int packetSize = this.connection.input.readInt();
                if(packetSize != -1) {
                    // the size includes the flag byte that follows it
                    --packetSize;
                    byte encryptedFlag = (byte)this.connection.input.read();
                    byte[] data = new byte[packetSize];

                    int count = 0;
                    int bytesRead = 0;
                    // Zero-length reads are retried, but a -1 read stops the loop early and leaves
                    // bytesRead short.
                    while(count != -1 && bytesRead < packetSize) {
                        if((count = this.connection.input.read(data, bytesRead, packetSize - bytesRead)) > 0) {
                            bytesRead += count;
                        }
                    }

                    // A zero-size payload or a short read produces no packet, so the reader stops.
                    if(packetSize != 0 && bytesRead == packetSize) {
                        if(encryptedFlag == 1) {
                            byte[] plain;
                            // Decryption needs a whole number of 4-byte words and an odd word
                            // count; 12 bytes (3 words) qualify, 16 bytes (4 words) do not, and
                            // then data becomes null before the Packet is built.
                            if(data.length % 4 == 0 && (data.length >> 2) % 2 == 1) {
                                int[] words = new int[data.length >> 2];
                                XteaCipher.packBytes(data, words, 0);
                                this.connection.cipher.decrypt(words);
                                // the first word holds the plain length
                                plain = XteaCipher.unpackBytes(words, 1, words[0]);
                            } else {
                                plain = null;
                            }
                            data = plain;
                        }

                        packet = new Packet(data);
                        if(this.connection.input.available() <= 0) {
                            System.currentTimeMillis();
                        }

                        // Adds the data length plus the 4-byte size prefix.
                        this.connection.bytesReceived += packetSize + 4;
                    }
                }

                if(packet == null) {
                    break;
                }

                // In buffered mode the packet is queued under the pending lock instead of being
                // delivered from this thread.
                if(this.connection.buffered) {
                    synchronized(this.pending) {
                        this.pending.addElement(packet);
                    }
                } else {
                    this.connection.listener.onPacket(packet);
                }
            }
        } catch (Exception e) {
        }

        // Any exception also lands here; a connection no longer marked connected gets no
        // onConnectionLost call.
        if(this.connection.connected) {
            if(this.connection.listener != null) {
                this.connection.listener.onConnectionLost();
            }

            this.connection.disconnect();
        }

    }

    /**
     * Delivers queued packets in arrival order while holding the lock, so the reader thread blocks
     * on adding new packets until delivery and clearing finish.
     */
    public final void flush() {
        synchronized(this.pending) {
            int size = this.pending.size();
            for(int i = 0; i < size; ++i) {
                this.connection.listener.onPacket((Packet)this.pending.elementAt(i));
            }

            this.pending.removeAllElements();
        }
    }

}
