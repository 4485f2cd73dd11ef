/*
 * Keeps at most one ChoiceItem child marked selected. selectIndex clears the old item's flags,
 * marks the new one, makes it the active child and only then notifies the listener.
 */
package unnamed;

public final class ChoiceGroup extends BaseScreen {

	// As a tab strip: labels keep their own widths instead of sharing the strip equally
	public boolean autoSize;

	public int selectedIndex;

	public Callback listener;

	public ChoiceGroup(int x, int y, int width, int height) {
			super(x, y, width, height);
			selectedIndex = -1;
	}

	/**
	 * Resets the old item's flags only if its index is still below the child count, but always
	 * returns to -1, meaning nothing is selected.
	 */
	private void clearSelection() {
		if (selectedIndex != -1) {
			if (selectedIndex < getCount()) {
				((ChoiceItem)getChild(selectedIndex)).selected = false;
				((ChoiceItem)getChild(selectedIndex)).highlighted = false;
				((ChoiceItem)getChild(selectedIndex)).pressed = false;
			}
			selectedIndex = -1;
		}
	}

	public final void select(ChoiceItem item) {
		if (item == null) {
			clearSelection();
		} else {
			int i;
			// An item that is not in items leaves the selection unchanged.
			for (i = items.length; --i >= 0; ) {
				if (item == items[i]) {
					selectIndex(i);
					break;
				}
			}
		}
	}

	public final void selectIndex(int index) {
		// Reselecting the current index returns early, so the listener fires only on a real
		// change.
		if (selectedIndex == index)
			return;
		clearSelection();
		((ChoiceItem) getChild(index)).selected = true;
		selectedIndex = index;
		activeChild = getChild(index);

		if (listener != null)
			listener.onEvent(this);
	}
}
