/*
 * Wraps one chat line, sender name plus message, into lines that fit the screen width and records
 * its pixel height for the chat list.
 */
package game;

public final class ChatEntry {

    public String text;
    public String[] lines;
    public int index;
    public int height;

    public ChatEntry(int i, String player, String message) {
        index = i;
        text = player;
        String m = (message != null)
                ? text + ":_" + message
                : text + ":_";
        lines = StateFontBank.normal.splitLines(m, DisplayManager.screenWidth - 40 - Layout.padding);
        // Removes the sender prefix from the first line, because ChatScreen draws the name
        // separately in another font just before it.
        if (lines[0].length() > text.length()) {
            lines[0] = lines[0].substring(text.length(), lines[0].length());
        }
        height = lines.length * StateFontBank.normal.getHeight() - 1;
    }
}
