package unnamed;

/**
 * Holds one message as shown in the mailbox: title, sender line, body, a read flag that sets its
 * icon, and the item id used in requests.
 */
public final class ContactEntry {
  String title;
  String subtitle;
  String body;
  boolean read;
  int itemId;

  public ContactEntry(
    ContactsScreen owner,
    int id,
    String title,
    String subtitle,
    String body,
    boolean read) {
    this.title = title;
    this.subtitle = subtitle;
    this.body = body;
    this.read = read;
    this.itemId = id;
  }
}
