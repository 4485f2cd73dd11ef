/*
 * Callback a RequestSlot runs when a queued sequence reaches its completion step.
 */
package unnamed;

public interface Queueable {
    void onComplete();
}
