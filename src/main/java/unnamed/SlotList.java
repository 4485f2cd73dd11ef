package unnamed;

/*
 * The grid of the tattoo screen: the slots sit in rows of cell-pixel squares across the width and
 * scroll when the rows do not fit. Arrow keys move between them; each slot tells its listener
 * when it gets the focus.
 */
public final class SlotList extends BaseScreen {
    private final int cell;

    public SlotList(int x, int y, int width, int height, int cell) {
        super(x, y, width, height);
        this.cell = cell;
        this.scrollable = true;
        this.clipChildren = true;
    }

    public final void setItems(TattooSlot[] slots) {
        clear();
        for (int i = 0; i < slots.length; i++) {
            slots[i].focusable = true;
            add(slots[i]);
        }
        layoutItems(Math.max(1, width / cell));
    }

    // Focuses the slot at index; on the shown screen its listener hears of it at once.
    public final void setTarget(int index) {
        ScreenBase slot = getChild(index);
        if (slot != null) {
            slot.requestFocus();
        }
    }
}
