/*
 * Single-method callback interface that takes a Packet to be handled.
 */
package game;

public interface FallbackHandler {
void handle(Packet reader);
}
