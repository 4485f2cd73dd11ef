/*
 * Listener contract: one method that takes an untyped event payload.
 */
package unnamed;

public interface Callback {
    public void onEvent(Object data);
}
