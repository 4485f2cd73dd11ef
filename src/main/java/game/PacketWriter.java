/*
 * Sends queued packets on its own thread. enqueue adds a packet under the queue lock and wakes
 * run, which drains the queue in order and then waits. Each packet goes out as a 4-byte length
 * that also counts one flag byte, then the flag (1 when encrypted), then the payload. A null
 * payload is sent as a lone 0 length. sendHandshake writes the seed directly, before the thread
 * starts.
 */
package game;

import java.io.IOException;
import java.util.Vector;

public final class PacketWriter implements Runnable {

    private Connection connection;
    private Vector queue;

    public PacketWriter(Connection connection) {
        this.queue = new Vector();
        this.connection = connection;
    }

    public final void enqueue(Packet packet) {
        synchronized(this.queue) {
            this.queue.addElement(packet);
            this.queue.notifyAll();
        }
    }

    public final void run() {
        try {
            // The loop ends once connected is false, and any exception, such as a failed write,
            // also ends the thread silently.
            while(this.connection.connected) {
                synchronized(this.queue) {
                    while(this.queue.size() > 0) {
                        if(this.connection.connected) {
                            Packet packet = (Packet)this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                            byte[] data;
                            if((data = packet.getData()) != null) {
                                if(packet.encrypted) {
                                    // first word holds the plain length, the rest is padded to whole 8-byte blocks
                                    int[] words = new int[(((data.length >> 3) + (data.length % 8 == 0?0:1)) << 1) + 1];
                                    words[0] = data.length;
                                    XteaCipher.packBytes(data, words, 1);
                                    this.connection.cipher.encrypt(words);
                                    data = XteaCipher.unpackBytes(words, 0, words.length << 2);
                                }

                                // For those 10 bytes, this writes 21, then the flag 1, then 20
                                // payload bytes, and bytesSent grows by 20 and then by 4.
                                this.connection.output.writeInt(data.length + 1);
                                this.connection.output.writeByte(packet.encrypted?1:0);
                                this.connection.output.write(data);
                                this.connection.bytesSent += data.length;
                            } else {
                                this.connection.output.writeInt(0);
                            }

                            this.connection.bytesSent += 4;
                            this.connection.output.flush();
                        }
                    }

                    try {
                        // wait releases the lock so enqueue and clearQueue can run; after waking,
                        // the outer loop checks connected again.
                        this.queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void clearQueue() {
        synchronized(this.queue) {
            this.queue.removeAllElements();
            // notifyAll wakes a waiting run, so once disconnect has cleared connected the writer
            // thread can finish.
            this.queue.notifyAll();
        }
    }

    protected final void sendHandshake(long seed) throws IOException {
        // the byte 9, then the seed in big-endian order
        byte[] data = new byte[9];
        data[0] = 9;
        data[1] = (byte)((int)(seed >>> 56));
        data[2] = (byte)((int)(seed >>> 48));
        data[3] = (byte)((int)(seed >>> 40));
        data[4] = (byte)((int)(seed >>> 32));
        data[5] = (byte)((int)(seed >>> 24));
        data[6] = (byte)((int)(seed >>> 16));
        data[7] = (byte)((int)(seed >>> 8));
        data[8] = (byte)((int)seed);
        this.connection.output.write(data);
        this.connection.output.flush();
    }

}
