package unnamed;

/**
 * Lays out a list of cells as a grid and shows one page at a time. The grid size comes from the
 * area and the cell side, with 2-pixel gaps between cells. setCells must run before showPage,
 * which adds only the current page's cells and focuses the first one. Key handling moves focus
 * within the page and turns the page when focus would leave the first or last column.
 */
public final class PagedGrid extends BaseScreen {

  private byte columns;
  private int cellSize;
  private Heading[] cells;

  public byte pageCount;
  private int pageSize = 30;
  public byte pageIndex;

  public PagedGrid(
    int type,
    int top,
    int width,
    int height,
    int cellSideLen) {
    super(15 , top, width, height);
    this.cellSize = cellSideLen;
    this.layoutItems(2);
    this.scrollable = (true);
    // Each cell takes its side plus a 2-pixel gap, and the extra 2 pays for the gap after the last
    // cell. Width 160 and side 30 give 162 / 32 = 5 columns. Height 100 gives 3 rows, so a page
    // holds 15 cells. At least one row is always used.
    this.columns = (byte) ((width + 2) / (cellSideLen + 2));
    int rows = (height + 2) / (cellSideLen + 2);
    if (rows <= 0) rows = 1;

    this.pageSize = columns * rows;
  }

  public final void setCells(Heading[] cells) {
    this.cells = cells;
    // Rounds the page count up. 32 cells at 15 per page give 2, then 3 because of the remainder.
    // The byte cast limits the count to 127 pages.
    this.pageCount = (byte) (this.cells.length / pageSize);

    if (cells.length % pageSize != 0) {
      pageCount = (byte) (pageCount + 1);
    }
  }

  public final void showPage(int index) {
    // Out-of-range page numbers are ignored, and the shown page stays as it was.
    if (index >= pageCount || index < 0) return;
    pageIndex = (byte) index;
    clear();
    int start = index * pageSize;
    int end = start + pageSize - 1;
    // The last page may be short. Page 2 of 32 cells covers indexes 30 to 31 instead of 30 to 44.
    if (end >= cells.length) end = cells.length - 1;
    int startX = 0, startY = 0, x = startX, y = startY, col = 0;
    for (int i = 0; i < cells.length; i++) {
      if (i < start || i > end) {

        // Clears the icon of every cell that is off the current page.
        cells[i].icon = null;
      } else {
        add(cells[i], false);
        cells[i].setPosition(x, y);
        cells[i].focused = (false);
        col++;
        // Cells fill row by row. After the last column, x returns to 0 and y moves down by one
        // cell plus the gap.
        if (col >= columns) {

          col = 0;
          x = startX;
          y += cellSize + 2;
        } else {
          x += cellSize + 2;
        }
      }
    }
    ScreenBase first = getChild(0);
    Canvas.getCurrentScreen().setFocus(first);
  }

  public final boolean handleKey(int type, int keyCode) {
    ScreenBase focused = getActiveChild(false);
    // The focused child gets the key first; the grid acts only if the child does not handle it.
    if (focused != this) if (focused != null)
      if (focused.handleKey(type, keyCode)) return true;
    int index = getFocusIndex();
    if (type == 0 && keyCode == -3) {
      // With 5 columns, index 5 is in the first column: 5 % 5 == 0, so on any page but the first
      // the key turns back a page.
      if (pageIndex > 0 && index % columns == 0) {
        showPage(pageIndex - 1);
      } else {
        if (--index < 0) index = 0;
        ScreenBase next = getChild(index);
        Canvas.getCurrentScreen().setFocus(next);
      }
    } else if (type == 0 && keyCode == -4) {
      // With 5 columns, index 4 is in the last column: 4 % 5 == 4, so on any page but the last the
      // key turns forward a page.
      if (pageIndex < pageCount - 1 && index % columns == columns - 1) {
        showPage(pageIndex + 1);
      } else {
        if ((focused = getChild(index + 1)) != null) {
          Canvas.getCurrentScreen().setFocus(focused);
        }
      }
    } else if (type == 0 && keyCode == -2) {
      // Moving a row past the end clamps to the last child, and moving before the start clamps to
      // the first.
      if ((index += columns) >= items.length)
        index = items.length - 1;
      ScreenBase next = getChild(index);
      Canvas.getCurrentScreen().setFocus(
        next);
    } else if (type == 0 && keyCode == -1) {
      if ((index -= columns) < 0) index = 0;
      ScreenBase next = getChild(index);
      Canvas.getCurrentScreen().setFocus(
        next);
    }

    // Every key is reported as handled, including keys the grid ignores.
    return true;
  }
}
