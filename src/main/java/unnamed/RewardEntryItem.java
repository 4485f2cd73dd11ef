/*
 * One row of the check-in reward list: a title in a small panel on the left, and the reward lines
 * wrapped into a column that starts at x 60. It takes its font and the highlighted index from the
 * owning screen, so the entry matching that index gets focus first and a highlighted background.
 */
package unnamed;

import java.util.Vector;

public final class RewardEntryItem extends ChoiceItem {
	private final String title;
    private final String[] lines;
    private int entryIndex;
    private final RewardScreen screen;
    
    public RewardEntryItem(RewardScreen screen, String title, String[] rawLines, int entryIndex) {
        this.screen = screen;
        this.title = title;
        this.entryIndex = entryIndex;
        Vector vector = new Vector();
        for (int i = 0; i < rawLines.length; ++i) {
            // The text column is Canvas.width - 62 pixels wide. Only the first piece of each
            // wrapped line gets the "- " prefix, so continuation pieces appear as plain indented
            // text.
            String[] wrapped = RewardScreen.getFont(screen).wrapText(rawLines[i], Canvas.width - 2 - 60);
            wrapped[0] = new StringBuffer("- ").append(wrapped[0]).toString();
            for (int j = 0; j < wrapped.length; ++j) {
                vector.addElement(wrapped[j]);
            }
        }
        this.lines = new String[vector.size()];
        for (int i = 0; i < vector.size(); ++i) {
            this.lines[i] = (String)vector.elementAt(i);
        }
        // The height is (font height + 4) for every wrapped line, plus 4. For example, 5 lines
        // with a 12-pixel font gives 5 * 16 + 4 = 84.
        this.setSize(Canvas.width - 4, this.lines.length * (RewardScreen.getFont(screen).getHeight() + 4) + 4);
        if (entryIndex == RewardScreen.getSelectedIndex(screen)) {
            this.initialFocus = true;
        }
    }
    
    @Override
    public final void paintContent() {
    	Layout.drawPanel(0, 0, 50, 20);
        RewardScreen.getFont(screen).drawString(Canvas.graphics, this.title, 2, 2, 0);
        int y = 0;
        for (int i = 0; i < this.lines.length; ++i) {
            // The lines start at y 0 and step by font height plus 4, the same spacing used to size
            // the item.
            RewardScreen.getFont(screen).drawString(Canvas.graphics, this.lines[i], 60, y, 0);
            y += RewardScreen.getFont(screen).getHeight() + 4;
        }
    }
    
    @Override
    public final void paintBackground() {
        // The selected entry is filled with the accent gradient inset by 1 pixel; every other
        // entry is filled black.
        if (this.entryIndex == RewardScreen.getSelectedIndex(screen)) {
            GfxUtil.drawCachedRect(Canvas.graphics, Layout.accentColorDark, Layout.accentColorLight, 1, 1, width - 2, height - 2, false);
            return;
        }
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRect(0, 0, width, height);
    }
}
