/*
 * Shows three tabbed message lists, built from the static vectors primaryItems, adminItems and
 * secondaryItems, and rebuilds the tabs each time showScreen runs. Activating an entry fires a
 * command that onEvent routes to showSelectedItem, which marks the entry selected and shows its
 * text in a notice popup. The left command opens a popup menu with remove and clear-all actions.
 * Those actions work on the currently selected tab, using focus indices captured when the menu
 * opened. cinitclone must create the shared vectors before showScreen reads them, and clears sets
 * them back to null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//Dialog List Screen
public final class Dialog extends MenuScreen implements Callback {

    /**
     * Shared by every instance and holding TabEntry objects; showScreen calls size() on each, so
     * each must be non-null when the screen is shown.
     */
    public static Vector primaryItems;
    public static Vector adminItems;
    public static Vector secondaryItems;
    private BaseScreen primaryList;
    private BaseScreen adminList;
    private BaseScreen secondaryList;
    private Command removeAction;
    private Command clearAllAction;
    public TabPanel tabs;

    /**
     * Index of the entry a remove action will delete in each list, with -1 meaning none; onEvent
     * checks it against the vector size before deleting, so a stale value is ignored rather than
     * used.
     */
    private int selectedPrimaryIndex = -1;
    private int selectedAdminIndex = -1;
    private int selectedSecondaryIndex = -1;
    private Command menuCommand;
    private int leftCommandId;

    static {
        // The static vectors are created here, so they exist before any instance is built or
        // shown.
        Static.regClass(0);
        cinitclone();
    }

    public Dialog() {
        super(true);
        this.subtitle = "MESSAGE";
        this.leftCommandId = GameCore.menuTitleId;
        // Id 100 is the case in onEvent that opens the remove/clear-all popup menu.
        this.menuCommand = new Command(100, Strings.get(275), this);
        this.commandLeft = this.menuCommand;
        // back to the map, as the mailbox (ContactsScreen)
        this.commandRight = Command.backCommand;
    }

    public final void showScreen(int focusIndex, boolean clear) {
        super.showScreen(focusIndex, clear);
        // First non-empty tab, or -1 when all lists are empty
        int initialTab = -1;

        int primarySize = Dialog.primaryItems.size();
        int adminSize = Dialog.adminItems.size();
        int secondarySize = Dialog.secondaryItems.size();

        // shown again, the lists are built anew in place of the ones shown before
        if (this.tabs != null) {
            this.rootContainer.remove(this.tabs);
        }
        // A new tab panel is built on every call, as tall as the screen minus the button bar, so
        // the tabs added below never pile up on an old panel.
        this.tabs = new TabPanel(0, 0, this.rootContainer.width, Canvas.height - Layout.buttonHeight);
        this.tabs.tabStrip.autoSize = true;
        this.rootContainer.add(this.tabs, false);

        // The list containers are created once and then cleared and refilled on later calls, so
        // their children mirror the vectors' current contents.
        if (this.primaryList == null) {
            this.primaryList = new BaseScreen(0, Layout.titleBarHeight, this.rootContainer.width, Canvas.height - 2 * Layout.titleBarHeight);
            this.primaryList.scrollable = true;
        } else {
            this.primaryList.clear();
        }

        // The placeholder heading is only added when the vector is empty, so in a non-empty list
        // child index i always matches vector index i, which removal in onEvent relies on.
        if (Dialog.primaryItems.isEmpty()) {
            Heading empty = new Heading(Strings.get(307));
            empty.alignment = Graphics.TOP | Graphics.HCENTER;
            this.primaryList.add(empty);
        } else {
            initialTab = 0;
        }

        for (int i = 0; i < primarySize; ++i) {
            TabEntry tabEntry = (TabEntry) Dialog.primaryItems.elementAt(i);
            Widget widget = new Widget(tabEntry, 0, 0, Canvas.width, Layout.barWidth);
            // The command id tells onEvent which tab the entry came from: 3 for primary, 5 for
            // admin and 8 for secondary; all three lead to showSelectedItem.
            widget.command = new Command(3, Strings.get(560), this);
            widget.normalColor = Fonts.tint;
            widget.hoverColor = Fonts.tint;
            widget.focusFrame = widget.backdrop;
            this.primaryList.add(widget, false);
        }

        if (this.adminList == null) {
            this.adminList = new BaseScreen(0, Layout.titleBarHeight, this.rootContainer.width, Canvas.height - 2 * Layout.titleBarHeight);
            this.adminList.scrollable = true;
        } else {
            this.adminList.clear();
        }

        if (Dialog.adminItems.isEmpty()) {
            Heading empty = new Heading(Strings.get(307));
            empty.alignment = Graphics.TOP | Graphics.HCENTER;
            this.adminList.add(empty);
        } else if (initialTab == -1) {
            initialTab = 1;
        }

        for (int i = 0; i < adminSize; ++i) {
            TabEntry tabEntry = (TabEntry) Dialog.adminItems.elementAt(i);
            Widget widget = new Widget(tabEntry, 0, 0, Canvas.width, Layout.barWidth);
            widget.command = new Command(5, Strings.get(560), this);
            widget.normalColor = Fonts.tint;
            widget.hoverColor = Fonts.tint;
            widget.focusFrame = widget.backdrop;
            this.adminList.add(widget, false);
        }

        if (this.secondaryList == null) {
            this.secondaryList = new BaseScreen(0, Layout.titleBarHeight, this.rootContainer.width, Canvas.height - 2 * Layout.titleBarHeight);
            this.secondaryList.scrollable = true;
        } else {
            this.secondaryList.clear();
        }

        if (Dialog.secondaryItems.isEmpty()) {
            Heading empty = new Heading(Strings.get(307));
            empty.alignment = Graphics.TOP | Graphics.HCENTER;
            this.secondaryList.add(empty);
        } else if (initialTab == -1) {
            initialTab = 2;
        }

        for (int i = 0; i < secondarySize; ++i) {
            TabEntry tabEntry = (TabEntry) Dialog.secondaryItems.elementAt(i);
            Widget widget = new Widget(tabEntry, 0, 0, Canvas.width, Layout.barWidth);
            widget.command = new Command(8, Strings.get(560), this);
            widget.normalColor = Fonts.tint;
            widget.hoverColor = Fonts.tint;
            widget.focusFrame = widget.backdrop;
            this.secondaryList.add(widget, false);
        }

        this.primaryList.spacing = Layout.iconInset;
        // Layout runs after all children are added so spacing and positions take in every entry.
        this.primaryList.layoutItems(1);
        this.adminList.spacing = Layout.iconInset;
        this.adminList.layoutItems(1);
        this.secondaryList.spacing = Layout.iconInset;
        this.secondaryList.layoutItems(1);

        this.tabs.addTab(Strings.get(159), this.primaryList);
        this.tabs.addTab("Admin", this.adminList);
        this.tabs.addTab(Strings.get(391), this.secondaryList);

        // Tab change events go to a listener that ignores them, so switching tabs does not change
        // any selection index.
        this.tabs.listener = new NoOpCommandListener(this);
        if (initialTab != -1) {
            // When all three lists are empty, initialTab stays -1 and the first tab is selected
            // with setSelectedIndex instead.
            this.tabs.selectTab(initialTab);
        } else {
            this.tabs.setSelectedIndex(0);
        }
    }

    /**
     * The lists are checked in order: primary, then admin, then secondary. The first list whose
     * focus index lies inside its vector supplies the entry. For example, with primary focus -1
     * and admin focus 1 of 3 items, admin entry 1 is shown. That entry's index is stored for a
     * later remove.
     */
    private void showSelectedItem() {
        TabEntry entry;
        if (this.primaryList.getFocusIndex() == -1 || this.primaryList.getFocusIndex() >= Dialog.primaryItems.size()) {
            if (this.adminList.getFocusIndex() == -1 || this.adminList.getFocusIndex() >= Dialog.adminItems.size()) {
                if (this.secondaryList.getFocusIndex() != -1 && this.secondaryList.getFocusIndex() < Dialog.secondaryItems.size()) {
                    this.selectedSecondaryIndex = this.secondaryList.getFocusIndex();
                    entry = (TabEntry) Dialog.secondaryItems.elementAt(this.secondaryList.getFocusIndex());
                    entry.selected = true;
                    // Only secondary entries branch on state. State 1 shows the description. State
                    // 5 shows a composed message with a command id 101 carrying entry.index. Any
                    // other state falls through to the shared description notice at the end.
                    switch (entry.state) {
                        case 1:
                            Popup.showNotice(entry.description, null, null, GameCore.popupStyle);
                            return;
                        case 5:
                            Popup.showNotice(new StringBuffer().append(Strings.get(9)).append(" ").append(entry.label).append(" ").append(Strings.get(221)).toString(),
                                new Command(101, Strings.get(580), new Integer(entry.index), this),
                                null, GameCore.popupStyle);
                            return;
                    }
                } else {
                    // No list has a focus inside its vector, so nothing is marked or shown.
                    return;
                }
            } else {
                this.selectedAdminIndex = this.adminList.getFocusIndex();
                entry = (TabEntry) Dialog.adminItems.elementAt(this.adminList.getFocusIndex());
                entry.selected = true;
            }
        } else {
            this.selectedPrimaryIndex = this.primaryList.getFocusIndex();
            entry = (TabEntry) Dialog.primaryItems.elementAt(this.primaryList.getFocusIndex());
            entry.selected = true;
        }
        Popup.showNotice(entry.description, null, null, GameCore.popupStyle);
    }

    public final void clearBackground() {
        Canvas.graphics.setColor(0);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
    }

    public final void onEvent(Object data) {
        // The event payload is an Object[] whose first element is the Command that fired.
        Command command = (Command) ((Object[]) data)[0];
        switch (command.commandId) {
            case 0:
                switch (this.tabs.getSelectedIndex()) {
                    case 0:
                        // The vector element and the list child are removed at the same index so
                        // the two stay aligned. After a clear-all, a stale index such as 2 against
                        // size 0 fails the check, and nothing is removed.
                        if (this.selectedPrimaryIndex >= 0 && this.selectedPrimaryIndex < Dialog.primaryItems.size()) {
                            Dialog.primaryItems.removeElementAt(this.selectedPrimaryIndex);
                            this.primaryList.remove(this.primaryList.getChild(this.selectedPrimaryIndex));
                        }
                        return;
                    case 1:
                        if (this.selectedAdminIndex >= 0 && this.selectedAdminIndex < Dialog.adminItems.size()) {
                            Dialog.adminItems.removeElementAt(this.selectedAdminIndex);
                            this.adminList.remove(this.adminList.getChild(this.selectedAdminIndex));
                        }
                        return;
                    case 2:
                        if (this.selectedSecondaryIndex >= 0 && this.selectedSecondaryIndex < Dialog.secondaryItems.size()) {
                            Dialog.secondaryItems.removeElementAt(this.selectedSecondaryIndex);
                            this.secondaryList.remove(this.secondaryList.getChild(this.selectedSecondaryIndex));
                        }
                }
                return;
            // Clear-all empties only the current tab's vector and list; the empty-list heading is
            // not added back until showScreen runs again.
            case 1:
                switch (this.tabs.getSelectedIndex()) {
                    case 0:
                        Dialog.primaryItems.removeAllElements();
                        this.primaryList.clear();
                        return;
                    case 1:
                        Dialog.adminItems.removeAllElements();
                        this.adminList.clear();
                        return;
                    case 2:
                        Dialog.secondaryItems.removeAllElements();
                        this.secondaryList.clear();
                }
                return;
            case 3:
                this.showSelectedItem();
                return;
            case 5:
                this.showSelectedItem();
                return;
            case 8:
                this.showSelectedItem();
                return;
            case 100:
                // Focus indices are captured when the menu opens, so a later remove deletes the
                // entry that was focused at that moment.
                this.selectedPrimaryIndex = this.primaryList.getFocusIndex();
                this.selectedAdminIndex = this.adminList.getFocusIndex();
                this.selectedSecondaryIndex = this.secondaryList.getFocusIndex();
                Vector items = new Vector();
                this.removeAction = new Command(0, Strings.get(95), this);
                this.clearAllAction = new Command(1, Strings.get(94), this);
                items.addElement(this.removeAction);
                items.addElement(this.clearAllAction);
                this.showPopupMenu(items, 0);
                return;
        }
    }

    /**
     * After this, cinitclone must run again before showScreen or onEvent touch the vectors.
     */
    public static void clears() {
        Dialog.primaryItems = null;
        Dialog.adminItems = null;
        Dialog.secondaryItems = null;
    }

    /**
     * Replaces each vector with a new empty one, dropping any entries held before.
     */
    public static void cinitclone() {
        Dialog.primaryItems = new Vector<>();
        Dialog.adminItems = new Vector<>();
        Dialog.secondaryItems = new Vector<>();
    }

}
