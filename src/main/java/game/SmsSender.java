/*
 * On its event, sends the owner's message as an SMS and shows a status string.
 */
package game;

public final class SmsSender implements EventListener {
    private final MessageScreen owner;
    SmsSender(MessageScreen owner) {
        this.owner = owner;
    }

    public final void handle(Object event) {
        // Runs before owner.sms is read for the message and address below.
        owner.prepareSend();
        Game.showStatus(Strings.get(435));
        Network.sendSms(owner.sms.message, new StringBuffer("sms://").append(owner.sms.address).toString(), owner, owner);
    }
}
