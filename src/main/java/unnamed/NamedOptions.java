/*
 * Pairs a title with the array of option strings under it.
 */
package unnamed;

public final class NamedOptions {

    public String title;
    public String[] items;

    public NamedOptions(String title, String[] items) {
        this.title = title;
        this.items = items;
    }
}
