package unnamed;

/** The SMS that a purchase row sends: its text and the number it goes to. */
public final class SmsInfo {
    public final String channel;
    public final String number;

    SmsInfo(String channel, String number) {
        this.channel = channel;
        this.number = number;
    }
}
