package game;

public final class TargetBinder implements EventListener {
    private final ListItem3 target;
    private final MessageScreen owner;

    TargetBinder(MessageScreen owner, ListItem3 target) {
        this.owner = owner;
        this.target = target;
    }

    public final void handle(Object event) {
        ((ReplyTarget)MessageScreen.getReplyTarget(owner)).reply = new Message(Strings.get(419), (MessageScreen)DisplayManager.getCurrentScreen());
        ((ListItem3)target).reply = ((ReplyTarget)MessageScreen.getReplyTarget(owner)).reply;
    }
}
