/*
 * Interface for packet handlers that also have start, stop and dispose lifecycle calls.
 */
package game;

public interface MessageListener {
void handle(Packet reader);
void start();
void stop();
void dispose();
}
