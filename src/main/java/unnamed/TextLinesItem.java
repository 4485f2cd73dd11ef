package unnamed;

public final class TextLinesItem extends SelectionItem {
	public String text;
    public String[] lines;
    public byte fontId;
    
    public TextLinesItem(SelectionScreen owner) {
        super(owner);
    }
    
    public final void paintContent() {
        TextLinesItem item = this;
        int x = 0;
        if (item.alignB == 17) {
            x = item.width >> 1;
        } else if (item.alignB == 24) {
            x = item.width;
        }
        Label label = Fonts.get(item.fontId);
        int y = 2;
        for (int i = 0; i < item.lines.length; ++i) {
            label.drawString(Canvas.graphics, item.lines[i], x, y, item.alignB);
            y += label.getHeight();
        }
    }
}
