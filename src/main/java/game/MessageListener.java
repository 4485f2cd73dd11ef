package game;

public interface MessageListener {
void handle(PacketReader reader);
void start();
void stop();
void dispose();
}
