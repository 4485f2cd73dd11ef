/*
 * Pairs a title string with its array of option strings.
 */
package game;

public final class TitledOptions {

    public String title;
    public String[] options;

    public TitledOptions(String name, String[] values) {
        title = name;
        options = values;
    }
}
