/*
 * Opens a connection on its own thread. Any earlier connection is dropped first; then the listener
 * hears onConnected, or, after an IOException and a second disconnect, onConnectFailed.
 */
package unnamed;

import java.io.IOException;

public final class ConnectTask implements Runnable {

	private final SocketClient client;

	private final String host;

	private final int port;

	ConnectTask(SocketClient client, String host, int port) {
		this.client = client;
		this.host = host;
		this.port = port;
	}

	public final void run() {
		client.disconnect();
		try {
			SocketClient.openConnection(client, host, port);
			if (client.listener != null)
				client.listener.onConnected();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			if (client.listener != null) {
				client.disconnect();
				client.listener.onConnectFailed();
			}
		}
	}
}
