package unnamed;

/**
 * Holds one message as shown in the mailbox: title, sender line, body, a done flag that sets its
 * icon, and the item id used in requests.
 */
public final class ContactEntry {
  String title;
  String subtitle;
  String body;
  boolean done;
  int itemId;

  public ContactEntry(
    ContactsScreen owner,
    int id,
    String title,
    String subtitle,
    String body,
    boolean done) {
    this.title = title;
    this.subtitle = subtitle;
    this.body = body;
    this.done = done;
    this.itemId = id;
  }
}
