/*
 * Callback a SessionSlot calls whenever its queued FINISH step runs.
 */
package game;

public interface PacketReader3 {
    void onFinish();
}
