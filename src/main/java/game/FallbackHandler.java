package game;

public interface FallbackHandler {
void handle(PacketReader reader);
}
