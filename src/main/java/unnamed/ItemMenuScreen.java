/*
 * A 171x64 popup, centred horizontally and placed 10 pixels above the bottom button row. It lists
 * priced item labels, each tied to its own command, and uses the right soft key to go back.
 */
package unnamed;

public final class ItemMenuScreen extends Popup {
	
    public ItemMenuScreen() {
        super((Canvas.width - 171) >> 1, (Canvas.height - 64) - Layout.buttonHeight - 10, 171, 64);
        this.rightCommand = Command.backCommand;
    }

    /**
     * All five arrays are read by the same index up to names.length, so each must be at least that
     * long. Rows are 20 pixels high, indented 17 pixels, and stacked at y = i * 20.
     */
    public final void addItems(int[] ids, String[] names, String[] prices, int[] amounts, Command[] cmds) {
        for (int i = 0; i < names.length; ++i) {
            ItemLabel item = new ItemLabel(ids[i], names[i], prices[i], amounts[i]);
            item.setSize(this.width - 8, 20);
            item.setPosition(17, i * 20);
            this.add(item, false);
            item.command = cmds[i];
        }
    }

    @Override
    public final void paintBackground() {
        Canvas.graphics.setColor(16579281);
        Canvas.graphics.fillRect(0, 0, this.width, this.height);
        Canvas.graphics.setColor(3872520);
        Canvas.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
    }
}
