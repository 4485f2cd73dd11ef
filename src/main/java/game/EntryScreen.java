/*
 * Shows three tabbed scrolling lists built from three shared static vectors of ListEntry, and lets
 * the user open an entry's dialog, delete the selected entry or clear a whole tab. Each time the
 * screen is shown, onShow rebuilds the tab panel, refills the lists and opens the first non-empty
 * tab. handle dispatches on Message ids. Id 100 opens an options menu whose commands, ids 0 and 1,
 * delete one entry or all entries from the current tab, while ids 3, 5 and 8 come from list item
 * actions and go to handleSelection. The vectors are created by cinitclone from the static
 * initializer and set to null by clears, so onShow needs cinitclone to have run after any call to
 * clears.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EntryScreen extends BaseScreen implements EventListener {
  /**
   * Row n of each grid shows element n of the matching vector, so removals must change both at the
   * same index.
   */
  public static Vector firstEntries;
  public static Vector secondEntries;
  public static Vector thirdEntries;

  private ScrollList firstGrid;

  private ScrollList secondGrid;

  private ScrollList thirdGrid;

  private Message firstCommand;

  private Message secondCommand;
  public Panel tabPanel;
  /**
   * Selected row per tab, recorded on the back command or when an entry is picked; -1 means none.
   */
  private int selectedFirst = -1;
  private int selectedSecond = -1;
  private int selectedThird = -1;
  private Message backCommand;

  static {
    Static.regClass(0);
    cinitclone();
  }

  public EntryScreen() {
    super(true);
    title = "MESSAGE";
    style = Game.defaultStyle;
    // Id 100 makes handle show the options menu instead of leaving the screen.
    this.backCommand = new Message(100, Strings.get(275), this);
    rightCommand = this.backCommand;
  }

  public final void onShow(int mode, boolean flag) {
    super.onShow(mode, flag);
    int firstCount = firstEntries.size();
    int secondCount = secondEntries.size();
    int thirdCount = thirdEntries.size();
    // index of the first tab that has entries, -1 if all are empty
    int firstTab = -1;

    // shown again, the lists are built anew in place of the ones shown before
    if (this.tabPanel != null)
      this.content.remove(this.tabPanel);
    // The panel height leaves room for the button bar at the bottom.
    this.tabPanel = new Panel(0, 0, this.content.width, DisplayManager.screenHeight - Layout.buttonSize);
    this.tabPanel.tabBar.visible = true;

    this.content.add(this.tabPanel, false);

    // Grids are created once and reused; clearing them on later shows restarts their rows at index
    // 0, which keeps them aligned with the vectors.
    if (this.firstGrid == null) {
      this.firstGrid = new ScrollList(0, Layout.titleBarHeight, this.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      this.firstGrid.scrollable = true;
    }
    else
      this.firstGrid.clear();
    // An empty vector gets a placeholder title as its only row, so grid index 0 then has no
    // matching vector element.
    if (firstEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = Graphics.TOP | Graphics.HCENTER;
      this.firstGrid.add(emptyTitle);
    }
    else
      firstTab = 0;
    for (int n = 0; n < firstCount; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)firstEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      // Ids 3, 5 and 8 mark the tab, but all lead to handleSelection, which reads the tab from the
      // panel.
      item.action = new Message(3, Strings.get(560), this);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      // Focus changes neither the color nor the background, so a focused row looks like the
      // others.
      item.focusColor = item.color;
      this.firstGrid.add(item, false);
    }
    if (this.secondGrid == null) {
      this.secondGrid = new ScrollList(0, Layout.titleBarHeight, this.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      this.secondGrid.scrollable = true;
    }
    else
      this.secondGrid.clear();
    if (secondEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = Graphics.TOP | Graphics.HCENTER;
      this.secondGrid.add(emptyTitle);
    }
    else if (firstTab == -1)
      firstTab = 1;
    for (int n = 0; n < secondCount; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)secondEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      item.action = new Message(5, Strings.get(560), this);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      item.focusColor = item.color;
      this.secondGrid.add(item, false);
    }
    if (this.thirdGrid == null) {
      this.thirdGrid = new ScrollList(0, Layout.titleBarHeight, this.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      this.thirdGrid.scrollable = true;
    }
    else
      this.thirdGrid.clear();
    if (thirdEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = Graphics.TOP | Graphics.HCENTER;
      this.thirdGrid.add(emptyTitle);
    }
    else if (firstTab == -1)
      firstTab = 2;
    for (int n = 0; n < thirdCount; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)thirdEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      item.action = new Message(8, Strings.get(560), this);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      item.focusColor = item.color;
      this.thirdGrid.add(item, false);
    }
    // Overrides the y value given to the constructor, for both new and reused grids.
    this.firstGrid.y = Layout.iconInset;
    this.firstGrid.setLayoutMode(1);
    this.secondGrid.y = Layout.iconInset;
    this.secondGrid.setLayoutMode(1);
    this.thirdGrid.y = Layout.iconInset;
    this.thirdGrid.setLayoutMode(1);

    this.tabPanel.addTab(Strings.get(159), this.firstGrid);
    this.tabPanel.addTab("Admin", this.secondGrid);
    this.tabPanel.addTab(Strings.get(391), this.thirdGrid);

    // A new listener is attached on every show; its handle does nothing.
    this.tabPanel.listener = new EntryListener(this);
    // When all three vectors are empty, tab 0 is shown with its placeholder.
    if (firstTab != -1)
      this.tabPanel.selectTab(firstTab);
    else
      this.tabPanel.setTab(0);
  }

  private void handleSelection()
  {
    ListEntry entry;
    // Requiring the index to be below the vector size rejects the placeholder row of an empty
    // list.
    if ((this.tabPanel.getSelectedTab() == 0) && (this.firstGrid.getSelectedIndex() != -1) && (this.firstGrid.getSelectedIndex() < firstEntries.size())) {
      this.selectedFirst = this.firstGrid.getSelectedIndex();
      entry = (ListEntry)firstEntries.elementAt(this.firstGrid.getSelectedIndex());
      entry.useAltAvatar = true;
    } else if ((this.tabPanel.getSelectedTab() == 1) && (this.secondGrid.getSelectedIndex() != -1) && (this.secondGrid.getSelectedIndex() < secondEntries.size())) {
      this.selectedSecond = this.secondGrid.getSelectedIndex();
      entry = (ListEntry)secondEntries.elementAt(this.secondGrid.getSelectedIndex());
      entry.useAltAvatar = true;
    } else {
      if ((this.tabPanel.getSelectedTab() != 2) || (this.thirdGrid.getSelectedIndex() == -1) || (this.thirdGrid.getSelectedIndex() >= thirdEntries.size()))
        return;
      this.selectedThird = this.thirdGrid.getSelectedIndex();
      entry = (ListEntry)thirdEntries.elementAt(this.thirdGrid.getSelectedIndex());
      entry.useAltAvatar = true;
      // Only third-tab entries are checked by type: type 1 shows the description, type 5 shows a
      // dialog whose message 101 carries the entry level as an Integer, and any other type falls
      // through to the dialog below.
      switch (entry.type) {
      case 1:
        Dialog.createWindow(entry.description, null, null, Game.dialogStyle);

        return;
      case 5:
        Dialog.createWindow(Strings.get(9) + " " + entry.name + " " + Strings.get(221), new Message(101, Strings.get(580), new Integer(entry.level), this), null, Game.dialogStyle);

        return;
      }

    }

    // Reached for the first and second tabs, and for third-tab types other than 1 and 5.
    Dialog.createWindow(entry.description, null, null, Game.dialogStyle);
  }

  public final void paintBackground() {
    // Color 0 fills the whole screen black.
    DisplayManager.graphics.setColor(0);
    DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
  }

  public final void handle(Object event) {
    // The event is an Object array whose first element is the Message.
    Message message = (Message)((Object[])event)[0];
    switch (message.id) {
    case 100:
      // Selections are stored before the options menu appears, and the delete command later uses
      // these stored indexes.
      this.selectedFirst = this.firstGrid.getSelectedIndex();
      this.selectedSecond = this.secondGrid.getSelectedIndex();
      this.selectedThird = this.thirdGrid.getSelectedIndex();
      Vector options = new Vector();
      this.firstCommand = new Message(0, Strings.get(95), this);
      this.secondCommand = new Message(1, Strings.get(94), this);
      options.addElement(this.firstCommand);
      options.addElement(this.secondCommand);
      showOptions(options, 0);
      break;
    case 0:
      switch (this.tabPanel.getSelectedTab())
      {
      case 0:
        // The bounds check skips an index that no longer fits, for example after the tab was
        // cleared.
        if ((this.selectedFirst < 0) || (this.selectedFirst >= firstEntries.size()))
          break;
        // Removing the same index from the vector and the grid keeps them aligned; deleting index
        // 2 of five entries leaves four in both.
        firstEntries.removeElementAt(this.selectedFirst);
        this.firstGrid.remove(this.firstGrid.getItem(this.selectedFirst));
        break;
      case 1:
        if ((this.selectedSecond < 0) || (this.selectedSecond >= secondEntries.size()))
          break;
        secondEntries.removeElementAt(this.selectedSecond);
        this.secondGrid.remove(this.secondGrid.getItem(this.selectedSecond));
        break;
      case 2:
        if ((this.selectedThird < 0) || (this.selectedThird >= thirdEntries.size()))
          break;
        thirdEntries.removeElementAt(this.selectedThird);
        this.thirdGrid.remove(this.thirdGrid.getItem(this.selectedThird));
      }

      break;
    case 1:
      switch (this.tabPanel.getSelectedTab())
      {
      case 0:
        // Once cleared, the grid stays empty with no placeholder until the next onShow.
        firstEntries.removeAllElements();
        this.firstGrid.clear();
        break;
      case 1:
        secondEntries.removeAllElements();
        this.secondGrid.clear();
        break;
      case 2:
        thirdEntries.removeAllElements();
        this.thirdGrid.clear();
      }

      break;
    case 3:
      handleSelection();
      break;
    case 5:
      handleSelection();
      break;
    case 8:
      handleSelection();
    }
  }

  /**
   * Runs from the static initializer, and can run again to recreate the vectors after clears.
   */
  public static void cinitclone()
  {
    firstEntries = new Vector();
    secondEntries = new Vector();
    thirdEntries = new Vector();
  }

  public static void clears()
  {
    // Until cinitclone runs again, onShow throws NullPointerException on the size calls.
    firstEntries = null;
    secondEntries = null;
    thirdEntries = null;
  }
}
