/*
 * Plain record of a listed person: the constructor fills name, text, id, value and flags, while
 * online and blocked start false.
 */
package unnamed;

// One row of the list of packet 64 (Flow.friends).
public final class Friend {
    public String name;
    public String text;
    public int id;
    public int value;
    public int flags;
    public boolean online;
    public boolean blocked;

    public Friend(String name, String text, int id, int value, int flags) {
        this.name = name;
        this.text = text;
        this.id = id;
        this.value = value;
        this.flags = flags;
    }
}
