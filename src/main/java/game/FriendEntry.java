/*
 * Holds one message entry's name, subtitle, info text, seen flag and id; the owner argument is
 * accepted but not stored.
 */
package game;

public final class FriendEntry {

   String name;
   String subtitle;
   String info;
   boolean seen;
   int entryId;

   public FriendEntry(ListPanel owner, int entryId, String name, String subtitle, String info, boolean seen) {
      this.name = name;
      this.subtitle = subtitle;
      this.info = info;
      this.seen = seen;
      this.entryId = entryId;
   }
}
