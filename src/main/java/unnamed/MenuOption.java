/*
 * A menu entry's title, label and rank; every new entry starts visible and enabled, and the
 * constructor keeps neither flags nor code.
 */
package unnamed;

public final class MenuOption {
    public String  title;
    public String  label;
    public int     rank;
    public boolean visible = true;
    public boolean enabled = true;

    public MenuOption(String title, String label, int rank, int flags, int code) {
        this.title = title;
        this.label = label;
        this.rank = rank;
    }
}
