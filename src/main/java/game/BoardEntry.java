/*
 * Stores an index, value and total. getText builds the decimal string for value once and keeps
 * returning it, even if value changes later.
 */
package game;

public final class BoardEntry {

    public int index;
    public int value;

    public int total;

    private String cachedText;

    public final String getText() {
        if (cachedText == null) {
            cachedText = String.valueOf(value);
        }
        return cachedText;
    }
}
