/*
 * Gives the owner's reply target and a list entry one shared new Message.
 */
package game;

public final class TargetBinder implements EventListener {
    private final ListEntryItem target;
    private final MessageScreen owner;

    TargetBinder(MessageScreen owner, ListEntryItem target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * The current screen must be a MessageScreen, or the cast throws.
     */
    public final void handle(Object event) {
        ((ReplyTarget)MessageScreen.getReplyTarget(owner)).reply = new Message(Strings.get(419), (MessageScreen)DisplayManager.getCurrentScreen());
        // The entry holds the same instance, not a copy.
        target.reply = ((ReplyTarget)MessageScreen.getReplyTarget(owner)).reply;
    }
}
