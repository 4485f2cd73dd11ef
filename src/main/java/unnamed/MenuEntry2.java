package unnamed;

public final class MenuEntry2 {
    public String  title;
    public String  label;
    public int     rank;
    public boolean visible = true;
    public boolean enabled = true;

    public MenuEntry2(String title, String label, int rank, int flags, int code) {
        this.title = title;
        this.label = label;
        this.rank = rank;
    }
}
