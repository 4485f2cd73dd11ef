/*
 * Callback a SessionSlot calls whenever its queued FINISH step runs.
 */
package game;

public interface FinishListener {
    void onFinish();
}
