/*
 * Draws and navigates a grid of BoardEntry items held in a Vector, keeping the selection in the
 * owning BoardListScreen's selectedIndex rather than in the list itself. paint draws one page of
 * items starting at the first visible row, handleKey moves the selection with wraparound and
 * scrolls it into view, and handlePointer maps a tap onto a cell. Each cell is model.itemSize
 * square, and a gap precedes each column. itemCount is captured at construction, while handleKey
 * reads items.size() on each call.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridList extends ScrollList {
private int itemCount;
private final Vector items;
private final BoardListScreen model;
GridList(BoardListScreen screen, int width, Vector items) {
  super(2);
  this.model = screen;
  this.items = items;
  this.itemCount = this.items.size();
}

public final void paint() {
  DisplayManager.graphics.translate(-this.scrollX, -this.scrollY);
  // only the rows visible at the current scroll offset are drawn
  int startIndex = this.scrollY / this.model.itemSize * this.columns;
  // A negative start is clamped to 0, and the end is one page further but capped at itemCount; for
  // example, scrollY 130, itemSize 60 and 3 columns give row 2 and start index 6.
  int lastIndex = (startIndex = startIndex >= 0 ? startIndex : 0) + BoardListScreen.getPageItemCount(this.model);
  if (lastIndex > this.itemCount) {
    lastIndex = this.itemCount;
  }
  for (int index = startIndex; index < lastIndex; ++index) {
    int column = index % this.columns;
    int row = index / this.columns;
    // x includes one gap for each column up to and including this one, so with itemSize 60 and gap
    // 4, column 1 starts at 60 + 8 = 68.
    int x = column * this.model.itemSize + (column + 1) * this.gap;
    int y = row * this.model.itemSize;
    // The selection frame is drawn before the icon and texts so they appear on top of it; its
    // colors depend on whether the list has focus.
    if (this.showSelection && index == this.model.selectedIndex) {
      ImageUtil.drawCachedRect(DisplayManager.graphics, this.focused ? Layout.selectedColor : Layout.panelColor, this.focused ? Layout.pressedColor : Layout.bgColor, x + 1, y + 1, this.model.itemSize - 2, this.model.itemSize - 2, false);
      DisplayManager.graphics.setColor(Layout.focusColor);
      DisplayManager.graphics.drawRoundRect(x, y, this.model.itemSize - 1, this.model.itemSize - 1, Layout.cornerRadius, Layout.cornerRadius);
    }
    BoardEntry entry = (BoardEntry)this.items.elementAt(index);
    DisplayManager.graphics.drawImage(Resources.icon, x + (this.model.itemSize >> 1), y + (this.model.itemSize >> 1), Graphics.VCENTER | Graphics.HCENTER);
    // The entry number sits left of the cell centre and the entry text sits right of it.
    Resources.getSmallFont().drawText(DisplayManager.graphics, new StringBuffer().append(entry.index).toString(), x + (this.model.itemSize >> 1) - 10, y + 15, Graphics.TOP | Graphics.HCENTER);
    Resources.largeFont.drawText(DisplayManager.graphics, entry.getText(), x + (this.model.itemSize >> 1) + 10, y + 11, Graphics.TOP | Graphics.HCENTER);
  }
  // Undoes the scroll translation so later drawing on the shared Graphics is not offset.
  DisplayManager.graphics.translate(this.scrollX, this.scrollY);
}

public final boolean handleKey(int eventType, int keyCode) {
  // Only eventType 0 is processed; any other type returns false without moving the selection or
  // scrolling.
  if (eventType != 0) {
    return false;
  }
  boolean handled = false;
  // -2 advances by one row and wraps to 0 past the end, so with 10 items and 3 columns, index 8
  // goes to 0 rather than 11.
  if (keyCode == -2) {
    int index = this.model.selectedIndex + this.columns;
    if (index >= this.items.size()) {
      index = 0;
    }
    this.model.selectedIndex = index;
    handled = true;
  } else if (keyCode == -1) {
    // -1 goes back one row, and underflow wraps to the last item rather than staying in the same
    // column.
    int index = this.model.selectedIndex - this.columns;
    if (index < 0) {
      index = this.items.size() - 1;
    }
    this.model.selectedIndex = index;
    handled = true;
  } else if (keyCode == -4) {
    // -4 and -3 step by a single item, with the same wraparound at both ends.
    int index = this.model.selectedIndex + 1;
    if (index >= this.items.size()) {
      index = 0;
    }
    this.model.selectedIndex = index;
    handled = true;
  } else if (keyCode == -3) {
    int index = this.model.selectedIndex - 1;
    if (index < 0) {
      index = this.items.size() - 1;
    }
    this.model.selectedIndex = index;
    handled = true;
  }
  // This runs even when no key matched, so any eventType 0 key scrolls the current selection into
  // view.
  int column = this.model.selectedIndex % this.columns;
  int row = this.model.selectedIndex / this.columns;
  this.showRegion(column * this.model.itemSize + (column + 1) * this.gap, row * this.model.itemSize, this.model.itemSize, this.model.itemSize);
  return handled;
}

public final boolean handlePointer(int x, int y) {
  // The base class handles the pointer first; the point is then converted to content coordinates
  // by subtracting the origin and border and adding the scroll offset.
  super.handlePointer(x, y);
  for (int itemIndex = 0; itemIndex < this.itemCount; ++itemIndex) {
    int column = itemIndex % this.columns;
    int row = itemIndex / this.columns;
    int hitX = column * this.model.itemSize + (column + 1) * this.gap;
    int hitY = row * this.model.itemSize;
    int relativeX = x - this.originX - this.border + this.scrollX;
    int relativeY = y - this.originY - this.border + this.scrollY;
    // The comparisons are strict, so a tap exactly on a cell edge selects nothing; the first cell
    // that matches wins and the method returns true.
    if (relativeX > hitX && relativeX < hitX + this.model.itemSize && relativeY > hitY && relativeY < hitY + this.model.itemSize) {
      this.model.selectedIndex = itemIndex;
      return true;
    }
  }
  return false;
}
}
