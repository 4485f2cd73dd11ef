/*
 * Opens a Connection on a background thread and reports the outcome through the connection's
 * listener: onConnected after a successful open, or onConnectFailed after an IOException.
 */
package game;

import java.io.IOException;

public final class ConnectTask implements Runnable {

    private final String host;
    private final int port;
    private final Connection connection;

    ConnectTask(Connection connection, String host, int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // Closing any earlier session first lets a reconnect start from cleared streams, queue and
        // counters.
        this.connection.disconnect();

        try {
            Connection.openSocket(this.connection, this.host, this.port);
            if(this.connection.listener != null) {
                this.connection.listener.onConnected();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(this.connection.listener != null) {
                this.connection.disconnect();
                this.connection.listener.onConnectFailed();
            }
        }

    }

}
