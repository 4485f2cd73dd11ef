package game;

import java.util.Vector;

public final class EntryScreen extends BaseScreen implements EventListener {
  public static Vector firstEntries;
  public static Vector secondEntries;
  public static Vector thirdEntries;

  private ScrollList firstGrid;

  private ScrollList secondGrid;

  private ScrollList thirdGrid;

  private Message firstCommand;

  private Message secondCommand;
  public Panel tabPanel;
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
    this.backCommand = new Message(100, Strings.get(275), this);
    rightCommand = this.backCommand;
  }

  public final void onShow(int mode, boolean flag) {
    super.onShow(mode, flag);
    EntryScreen screen = this;
    int i = firstEntries.size();
    int j = secondEntries.size();
    int k = thirdEntries.size();
    // index of the first tab that has entries, -1 if all are empty
    int m = -1;

    // shown again, the lists are built anew in place of the ones shown before
    if (screen.tabPanel != null)
      screen.content.remove(screen.tabPanel);
    screen.tabPanel = new Panel(0, 0, screen.content.width, DisplayManager.screenHeight - Layout.buttonSize);
    screen.tabPanel.tabBar.visible = true;

    screen.content.add(screen.tabPanel, false);

    if (screen.firstGrid == null) {
      screen.firstGrid = new ScrollList(0, Layout.titleBarHeight, screen.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      screen.firstGrid.scrollable = true;
    }
    else
      screen.firstGrid.clear();
    if (firstEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = 17;
      screen.firstGrid.add(emptyTitle);
    }
    else
      m = 0;
    for (int n = 0; n < i; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)firstEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      item.action = new Message(3, Strings.get(560), screen);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      item.focusColor = item.color;
      screen.firstGrid.add(item, false);
    }
    if (screen.secondGrid == null) {
      screen.secondGrid = new ScrollList(0, Layout.titleBarHeight, screen.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      screen.secondGrid.scrollable = true;
    }
    else
      screen.secondGrid.clear();
    if (secondEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = 17;
      screen.secondGrid.add(emptyTitle);
    }
    else if (m == -1)
      m = 1;
    for (int n = 0; n < j; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)secondEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      item.action = new Message(5, Strings.get(560), screen);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      item.focusColor = item.color;
      screen.secondGrid.add(item, false);
    }
    if (screen.thirdGrid == null) {
      screen.thirdGrid = new ScrollList(0, Layout.titleBarHeight, screen.content.width, DisplayManager.screenHeight - 2 * Layout.titleBarHeight);
      screen.thirdGrid.scrollable = true;
    }
    else
      screen.thirdGrid.clear();
    if (thirdEntries.isEmpty()) {
      MenuTitle emptyTitle = new MenuTitle(Strings.get(307));
      emptyTitle.anchor = 17;
      screen.thirdGrid.add(emptyTitle);
    }
    else if (m == -1)
      m = 2;
    for (int n = 0; n < k; n++) {
      ListEntryItem item = new ListEntryItem((ListEntry)thirdEntries.elementAt(n), 0, 0, DisplayManager.screenWidth, Layout.itemHeight);
      item.action = new Message(8, Strings.get(560), screen);
      item.background = Resources.itemBackground;
      item.focusBackground = Resources.itemBackground;
      item.focusColor = item.color;
      screen.thirdGrid.add(item, false);
    }
    screen.firstGrid.y = Layout.iconInset;
    screen.firstGrid.setLayoutMode(1);
    screen.secondGrid.y = Layout.iconInset;
    screen.secondGrid.setLayoutMode(1);
    screen.thirdGrid.y = Layout.iconInset;
    screen.thirdGrid.setLayoutMode(1);

    screen.tabPanel.addTab(Strings.get(159), screen.firstGrid);
    screen.tabPanel.addTab("Admin", screen.secondGrid);
    screen.tabPanel.addTab(Strings.get(391), screen.thirdGrid);

    screen.tabPanel.listener = new EntryListener(screen);
    if (m != -1)
      screen.tabPanel.selectTab(m);
    else
      screen.tabPanel.setTab(0);
  }

  private void handleSelection()
  {
    ListEntry entry;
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
      switch (entry.type) {
      case 1:
        Dialog.createWindow(entry.description, null, null, Game.dialogStyle);

        return;
      case 5:
        Dialog.createWindow(Strings.get(9) + " " + entry.name + " " + Strings.get(221), new Message(101, Strings.get(580), new Integer(entry.level), this), null, Game.dialogStyle);

        return;
      }

    }

    Dialog.createWindow(entry.description, null, null, Game.dialogStyle);
  }

  public final void paintBackground() {
    DisplayManager.graphics.setColor(0);
    DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
  }

  public final void handle(Object event) {
    Message message = (Message)((Object[])event)[0];
    switch (message.id) {
    case 100:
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
      EntryScreen screen = this;
      switch (this.tabPanel.getSelectedTab())
      {
      case 0:
        if ((screen.selectedFirst < 0) || (screen.selectedFirst >= firstEntries.size()))
          break;
        firstEntries.removeElementAt(screen.selectedFirst);
        screen.firstGrid.remove(screen.firstGrid.getItem(screen.selectedFirst));
        break;
      case 1:
        if ((screen.selectedSecond < 0) || (screen.selectedSecond >= secondEntries.size()))
          break;
        secondEntries.removeElementAt(screen.selectedSecond);
        screen.secondGrid.remove(screen.secondGrid.getItem(screen.selectedSecond));
        break;
      case 2:
        if ((screen.selectedThird < 0) || (screen.selectedThird >= thirdEntries.size()))
          break;
        thirdEntries.removeElementAt(screen.selectedThird);
        screen.thirdGrid.remove(screen.thirdGrid.getItem(screen.selectedThird));
      }

      break;
    case 1:
      screen = this;
      switch (this.tabPanel.getSelectedTab())
      {
      case 0:
        firstEntries.removeAllElements();
        screen.firstGrid.clear();
        break;
      case 1:
        secondEntries.removeAllElements();
        screen.secondGrid.clear();
        break;
      case 2:
        thirdEntries.removeAllElements();
        screen.thirdGrid.clear();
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

  public static void cinitclone()
  {
    firstEntries = new Vector();
    secondEntries = new Vector();
    thirdEntries = new Vector();
  }

  public static void clears()
  {
    firstEntries = null;
    secondEntries = null;
    thirdEntries = null;
  }
}
