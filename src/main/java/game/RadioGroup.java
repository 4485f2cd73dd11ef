/*
 * ScrollList of OptionItems that keeps at most one marked selected. It tracks that item in
 * selectedIndex (-1 for none) and calls listener, with the group itself as the event, whenever a
 * different index is chosen.
 */
package game;

public final class RadioGroup extends ScrollList {

    public int selectedIndex;
    public EventListener listener;

    public RadioGroup(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.selectedIndex = -1;
    }

    private void clearSelection() {
        if(this.selectedIndex != -1) {
            // The old index is checked against the current item count before its selected, focused
            // and pressed flags are reset; the index is set back to -1 either way.
            if(this.selectedIndex < this.itemCount()) {
                ((OptionItem)this.getItem(this.selectedIndex)).selected = false;
                ((OptionItem)this.getItem(this.selectedIndex)).focused = false;
                ((OptionItem)this.getItem(this.selectedIndex)).pressed = false;
            }

            this.selectedIndex = -1;
        }
    }

    // selects the given item, or clears the selection when it is null
    public final void select(OptionItem item) {
        if(item != null) {
            // Items are matched by identity, from the last one down; an item that is not in the
            // group changes nothing.
            int index = this.items.length;

            while(true) {
                --index;
                if(index < 0) {
                    break;
                }

                if(item == this.items[index]) {
                    this.selectIndex(index);
                    break;
                }
            }

        } else {
            this.clearSelection();
        }
    }

    public final void selectIndex(int index) {
        // Choosing the index that is already selected neither changes state nor calls the
        // listener, and clearing through select(null) does not call it either.
        if(this.selectedIndex != index) {
            this.clearSelection();
            ((OptionItem)this.getItem(index)).selected = true;
            this.selectedIndex = index;
            this.focusedItem = (OptionItem)this.getItem(index);
            if(this.listener != null) {
                this.listener.onEvent(this);
            }

        }
    }
}
