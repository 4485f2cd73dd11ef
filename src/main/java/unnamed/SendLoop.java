/*
 * Writes queued Packets to the client's output on its own thread, draining the outbox in order and
 * then waiting until enqueue or clearQueue notifies. Each frame is a length, a flag byte and the
 * payload, and ready packets are enciphered first. sendTimestamp writes a raw 9-byte message
 * outside this queue.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SendLoop implements Runnable {

	private SocketClient client;

	private Vector outbox;

	public SendLoop(SocketClient client) {
		outbox = new Vector();
		this.client = client;
	}

	public final void enqueue(Packet message) {
		synchronized (outbox) {
			outbox.addElement(message);
			outbox.notifyAll();
		}
	}

	public final void run() {
		try {
			do {
				if (!client.connected)
					break;
				synchronized (outbox) {
					do {
						if (outbox.size() <= 0)
							break;
						if (!client.connected)
							break;
						final Packet message = (Packet)outbox.elementAt(0);
						outbox.removeElementAt(0);
						byte payload[];
						if ((payload = message.toBytes()) != null) {
							if (message.ready) {
								// first word holds the plaintext length, the rest is padded to whole 8-byte blocks
								final int[] words = new int[(((payload.length >> 3) + (payload.length % 8 == 0 ? 0 : 1)) << 1) + 1];
								words[0] = payload.length;
								TeaCipher.bytesToInts(payload, words, 1);
								client.cipher.encrypt(words);
								// For a 10-byte payload there are 2 blocks, so 5 words and 20
								// bytes are sent, framed with length 21.
								payload = TeaCipher.intsToBytes(words, 0, words.length << 2);
							}
							// The length includes the flag byte that follows, which ReceiveLoop
							// subtracts again.
							client.output.writeInt(payload.length + 1);
							client.output.writeByte(message.ready ? 1 : 0);
							client.output.write(payload);
							client.bytesSent += payload.length;
						} else {
							// A packet that yields no bytes is sent as a bare zero length.
							client.output.writeInt(0);
						}
						client.bytesSent += 4;
						client.output.flush();
					} while (true);
					try {
						// wait releases the lock while idle; the notify in clearQueue wakes the
						// loop so it sees that connected is false and exits.
						outbox.wait();
					} catch (InterruptedException interruptedexception) {}
				}
			} while (true);
		} catch (Exception e) {}
	}

	public final void clearQueue() {
		synchronized (outbox) {
			outbox.removeAllElements();
			outbox.notifyAll();
		}
	}

	/**
	 * Writes a leading 9 and then the value most significant byte first, directly and flushed;
	 * openConnection calls it before the send thread starts.
	 */
	protected final void sendTimestamp(long timestamp) throws IOException {
		byte buffer[] = new byte[9];
		buffer[0] = 9;
		buffer[1] = (byte)(int)(timestamp >>> 56);
		buffer[2] = (byte)(int)(timestamp >>> 48);
		buffer[3] = (byte)(int)(timestamp >>> 40);
		buffer[4] = (byte)(int)(timestamp >>> 32);
		buffer[5] = (byte)(int)(timestamp >>> 24);
		buffer[6] = (byte)(int)(timestamp >>> 16);
		buffer[7] = (byte)(int)(timestamp >>> 8);
		buffer[8] = (byte)(int)timestamp;
		client.output.write(buffer);
		client.output.flush();
	}
}
