/*
 * Clears the owner's reply target when its event fires.
 */
package game;

public final class ResetBinder implements EventListener {
    private final MessageScreen owner;

    ResetBinder(MessageScreen owner) {
        this.owner = owner;
    }

    public final void handle(Object event) {
        ((ReplyTarget)MessageScreen.getReplyTarget(owner)).reply = null;
    }
}
