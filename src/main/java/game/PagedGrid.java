/*
 * Lays out a MenuTitle array as pages of a fixed-size grid and moves focus cell by cell, turning
 * pages when focus leaves the left or right edge. The constructor derives the column count and
 * page size from the area and the cell size. setItems computes the page count. showPage replaces
 * the children with one page's items placed on the grid. handleKey lets the focused child act
 * first, then moves focus by child index. setItems must run before showPage.
 */
package game;

public final class PagedGrid extends ScrollList {
   private int cellSize;         // kích thước mỗi ô vuông (px)
   private byte columns;         // số cột (cũng là phân theo chiều ngang)
   private MenuTitle[] items;

   public byte currentPage;      // trang hiện tại
   public byte pageCount;        // tổng số trang
   private int pageSize = 30;  // số item tren 1 trang 

   public PagedGrid(int type, int x, int width, int height, int cellSize) {
      super(15, x, width, height);
      this.cellSize = cellSize;
      this.setFocusMode(2);
      this.scrollable = true;
      // Each cell takes cellSize plus a 2-pixel gap, and the +2 allows for the missing trailing
      // gap: width 94 with cellSize 30 gives 96 / 32 = 3 columns.
      this.columns = (byte)((width + 2) / (this.cellSize + 2));
      int rows;
      if((rows = (height + 2) / (this.cellSize + 2)) <= 0) {
         rows = 1;
      }

      // For example, 3 columns and 4 rows give a pageSize of 12.
      this.pageSize = this.columns * rows; // số ô hiển thị trên một trang
   }

   public final void setItems(MenuTitle[] items) {
      this.items = items;
      // Ceiling division: 25 items with pageSize 12 give 2 full pages plus 1 for the remainder, so
      // 3 pages. Zero items give 0 pages, and showPage then does nothing.
      this.pageCount = (byte)(items.length / this.pageSize);
      if(items.length % this.pageSize != 0) {
         this.pageCount++;
      }

   }

   public final void showPage(int page) {       // hiển thị nội dung của một trang
      // An out-of-range page is ignored, and currentPage keeps its old value.
      if(page < this.pageCount && page >= 0) {
         this.currentPage = (byte)page;
         this.removeAll();
         int first;             // index first
         int last;
         // With 25 items and pageSize 12, page 2 starts at 24, and 24 + 11 runs past the end, so
         // last is clamped to 24.
         if((first = page * this.pageSize) + this.pageSize - 1 >= this.items.length) { // page cuối cùng sẽ không đủ pagesize items
            last = this.items.length - 1;
         } else {
            last = first + this.pageSize - 1;
         }
         int cellX = 0;
         int cellY = 0;
         int column = 0;

         // Items on the page are placed left to right and wrap after columns cells. Items on other
         // pages have their animation cleared.
         for(int i = 0; i < this.items.length; ++i) {
            if(i >= first && i <= last) {
               MenuTitle item = this.items[i];
               this.addChild(item, false);
               this.items[i].setPosition(cellX, cellY);
               this.items[i].focused = false;
               if(++column >= this.columns) {
                  column = 0;
                  cellX = 0;
                  cellY += this.cellSize + 2;
               } else {
                  cellX += this.cellSize + 2;
               }
            } else {
               this.items[i].animation = null;
            }
         }

         // Focus lands on the first cell of the page just shown.
         Form firstChild = this.getChild(0);
         DisplayManager.getCurrentScreen().setFocus(firstChild);
      }

   }

   public final boolean handleKey(int type, int keyCode) {
      Form focusedChild;
      if((focusedChild = this.getFocusedChild(false)) != this && focusedChild != null && focusedChild.handleKey(type, keyCode)) {       // con đang được focus xử lý sự kiện trước
         return true;
      } else {
         int index = this.getFocusIndex();
         if(type == 0 && keyCode == -3) {
            // At the first column of any page but the first, the previous page is shown and focus
            // goes to its first cell, not its last.
            if(this.currentPage > 0 && index % this.columns == 0) {
               this.showPage(this.currentPage - 1);         // sang trang trước
            } else {
               int target;
               // Within a page, focus moves to the previous index, clamped at 0, so from a row's
               // first cell it goes to the end of the row above.
               if((target = index - 1) < 0) {
                  target = 0;
               }

               Form previous = this.getChild(target);
               DisplayManager.getCurrentScreen().setFocus(previous);
            }
         } else if(type == 0 && keyCode == -4) {
            // At the last column, if a later page exists, that page is shown; otherwise focus
            // moves to the next index only if a child exists there.
            if(this.currentPage < this.pageCount - 1 && index % this.columns == this.columns - 1) {
               this.showPage(this.currentPage + 1);
            } else {
               Form next;
               if((next = this.getChild(index + 1)) != null) {
                  DisplayManager.getCurrentScreen().setFocus(next);
               }
            }
         } else if(type == 0 && keyCode == -2) {
            int target;
            // Moving by columns jumps one row and clamps to the last child: index 10 with 3
            // columns and 12 children goes to 11.
            if((target = index + this.columns) >= this.children.length) {
               target = this.children.length - 1;
            }

            Form below = this.getChild(target);
            DisplayManager.getCurrentScreen().setFocus(below);
         } else if(type == 0 && keyCode == -1) {
            int target;
            // Moving up by columns clamps at the first child, so any cell in the top row goes to
            // index 0.
            if((target = index - this.columns) < 0) {
               target = 0;
            }

            Form above = this.getChild(target);
            DisplayManager.getCurrentScreen().setFocus(above);
         }

         // Every key is reported as handled, including keys that match no branch.
         return true;
      }
   }
}
