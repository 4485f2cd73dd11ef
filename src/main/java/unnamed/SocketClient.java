/*
 * Owns one socket connection and its streams. connect opens it on a ConnectTask thread, and
 * openConnection then sends the timestamp, builds the cipher from it and starts the send and
 * receive loops. setSender and setReceiver must be called before connect, since openConnection
 * starts both and send and flushReceived call them directly. disconnect tears everything down and
 * is called by the receive loop and by ConnectTask.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient  {

	public final boolean isConnected() {
		return connected;
	}

	/**
	 * While true, received packets wait for flushReceived instead of reaching the listener on the
	 * receive thread.
	 */
	public boolean queueEvents = true;

	public final void setListener(PacketSession listener) {
		this.listener = listener;
	}

	public final void setReceiver(ReceiveLoop receiver) {
		this.receiver = receiver;
	}

	public final void setSender(SendLoop sender) {
		this.sender = sender;
	}

	public PacketSession listener;

	public DataOutputStream output;

	public DataInputStream input;

	private SocketConnection connection;

	public boolean connected;

	private SendLoop sender;

	private ReceiveLoop receiver;

	public int bytesSent;

	public int bytesReceived;

	public TeaCipher cipher;

	public String host;

	public int port;

	public final void connect(String host, int port) {
		final Thread t = new Thread(new ConnectTask(this, host, port));
		t.start();
	}

	public final void send(Packet message) {
		sender.enqueue(message);
	}

	public final void flushReceived() {
		receiver.flushQueue();
	}

	public final void disconnect() {
		try {
			host = null;
			port = -1;
			// Cleared first so both loops stop at their next check.
			connected = false;
			if (sender != null)
				sender.clearQueue();
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
			bytesSent = 0;
			bytesReceived = 0;
		} catch (Exception e) {}
	}

	static void openConnection(SocketClient client, String host, int port) throws IOException {
		client.connection = (SocketConnection) Connector.open("socket://" + host + ":" + port);
		client.output = client.connection.openDataOutputStream();
		client.input = client.connection.openDataInputStream();
		final long timestamp;
		// the timestamp sent to the server is also the cipher key
		client.sender.sendTimestamp(timestamp = System.currentTimeMillis());
		client.cipher = new TeaCipher(timestamp);
		// Set before the threads start, because each loop exits at once when connected is false.
		client.connected = true;
		new Thread(client.sender).start();
		new Thread(client.receiver).start();
		client.host = host;
		client.port = port;
	}

}
