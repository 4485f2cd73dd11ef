/*
 * Reads length-prefixed frames from the client's input on its own thread and decrypts type 1
 * frames. Depending on queueEvents, each Packet either goes straight to the listener or waits in
 * the queue until flushQueue delivers it on the caller's thread. The loop ends on disconnect, end
 * of stream or a short read.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ReceiveLoop implements Runnable {

	private SocketClient client;

	private Vector queue;

	public ReceiveLoop(SocketClient client) {
		queue = new Vector(10);
		this.client = client;
	}

	public final void run() {
		try {
			do {
				if (!client.connected)
					break;
				final Packet message;
				if ((message = receive()) == null)
					break;
				if (client.queueEvents) {
					synchronized (queue) {
						queue.addElement(message);
					}
				} else {
					client.listener.onMessage(message);
				}
			} while (true);
		} catch (Exception e){}
		// Still being connected here means the stream ended on its own rather than through
		// disconnect, so the listener is told before teardown.
		if (client.connected) {
			if (client.listener != null)
				client.listener.onClosed();
			client.disconnect();
		}
	}

	public final void flushQueue() {
		synchronized (queue) {
			final int size = queue.size();
			for (int i = 0; i < size; i++)
				client.listener.onMessage((Packet)queue.elementAt(i));

			queue.removeAllElements();
		}
	}

	private final Packet receive() throws IOException {
		final int frameLength;
		if ((frameLength = client.input.readInt()) == -1)
			return null;
		// The frame length counts the type byte, so a length of 21 gives a 20-byte payload.
		final int payloadLength = frameLength - 1;
		final byte messageType = (byte)client.input.read();
		final byte messageBuffer[] = new byte[payloadLength];
		int count = 0,
			offset = 0;

		// A read of -1 stops the loop, and the short buffer is then rejected below.
		while (count != -1 && offset < payloadLength) {
			if ((count = client.input.read(messageBuffer,
				offset,
				payloadLength - offset)) > 0) {
				offset += count;
			}
		}
		if (payloadLength == 0 || offset < payloadLength)
			return null;
		final Packet message;
		if (messageType == 1) {
			final byte[] plain;
			// Only whole words in an odd count can be deciphered: one length word plus 8-byte
			// blocks. A 20-byte payload gives 5 words, and if words[0] is 10 the packet gets 10
			// bytes; a length too large for the words gives a null packet body.
			if (messageBuffer.length % 4 == 0 && (messageBuffer.length >> 2) % 2 == 1) {
				final int[] words = new int[messageBuffer.length >> 2];
				TeaCipher.bytesToInts(messageBuffer, words, 0);
				client.cipher.decrypt(words);
				// the first word holds the plaintext length
				plain = TeaCipher.intsToBytes(words, 1, words[0]);
			} else {
				plain = null;
			}
			message = new Packet(plain);
		} else {
			message = new Packet(messageBuffer);
		}

		if (client.input.available() <= 0)
			System.currentTimeMillis();
		// Counts the payload plus the 4-byte length word.
		client.bytesReceived += payloadLength + 4;
		return message;
	}
}
