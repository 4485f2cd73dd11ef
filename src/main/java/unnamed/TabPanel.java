/*
 * Builds a panel with a tab strip on top and a content area two pixels below it; each added tab
 * pairs a label in the strip with a content item at the same position. Selecting in the strip
 * fires TabListener, which shows the matching content and notifies listener, while activating a
 * label fires ItemListener, which selects it. layoutChildren places the labels left to right.
 */
package unnamed;

public final class TabPanel extends BaseScreen {
    public Callback listener;

    public ChoiceGroup tabStrip;

    public BaseScreen contentArea;

    public TabPanel(int x, int y, int width, int height) {

        this(x, y, width, height, Layout.buttonHeight);
    }

    /**
     * The content area is shifted and shortened by tabHeight + 2: height 320 and tab height 30
     * give y 32 and height 288 - 30 = 258.
     */
    private TabPanel(int x, int y, int width, int height, int tabHeight) {

        super(x, y, width, height);

        scrollable = false;
        cyclic = false;

		/* the tab selector */
        tabStrip = new ChoiceGroup(0, 0, width, tabHeight);

		/* the selected screen panel */
        contentArea = new BaseScreen(0, tabHeight + 2, width, height - tabHeight - 2);

        add(tabStrip, false);
        add(contentArea, false);

        tabStrip.listener = new TabListener(this);
        tabStrip.cyclic = true;
    }

    public TabPanel() {
        this(0, 0, Canvas.width, Canvas.height);
    }

    /**
    Throws an IndexOutOfBoundsException if <index> is not a valid tab position.
     */
    private void checkIndex(int index) {
        if (index < 0 || index > contentArea.getCount()) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
    }

    public final void addTab(String text, ScreenBase content) {
        int tabX = 0;
        if (tabStrip.getCount() > 0) {
            TextLabel last = (TextLabel) tabStrip.items[tabStrip.items.length - 1];
            tabX = last.x + last.width;
        }
        TextLabel tab = new TextLabel(text);
        tab.font = TextFont.bold;
        // The width is the wider of the normal and selected font widths plus padding on each side:
        // widths 50 and 54 with padding 4 give 62.
        tab.setBounds(tabX, 0, Math.max(tab.font.measureWidth(text), tab.selectedFont.measureWidth(text)) + (tab.padding << 1), Layout.buttonHeight);
        checkIndex(0);
        // The label is added only together with content; the content is sized to the area less its
        // padding and stays hidden until selected.
        if (content != null) {
            tabStrip.add(tab, false);
            content.setBounds(0, 0, contentArea.width - (contentArea.padding << 1), contentArea.height - (contentArea.padding << 1));
            contentArea.add(content, false);
            // One row holds every label, so left and right move between them.
            tabStrip.columns = tabStrip.getCount() + 1;
            content.visible = false;
            tab.listener = new ItemListener(this, tab);
        }
        layoutChildren();
    }

    public final int getSelectedIndex() {
        if (tabStrip != null) {
            return tabStrip.selectedIndex;
        }
        // -1 when there is no strip.
        return -1;
    }

    public final void setSelectedIndex(int index) {
        checkIndex(index);
        tabStrip.selectIndex(index);
    }

    /**
     * Validates the index, then moves screen focus to the label at that position.
     */
    public final void selectTab(int index) {
        checkIndex(index);
        ScreenBase item = tabStrip.getChild(index);
        Canvas.getCurrentScreen().setFocus(item);
    }

    protected final void paintBorder() {
        Canvas.graphics.setColor(0x6AAAF9);
        Canvas.graphics.drawRect(0, tabStrip.height, contentArea.width - 1, 1);
    }

    public final void activate() {
        super.activate();
        Canvas.getCurrentScreen().setFocus(tabStrip);
    }

    /**
     * With autoSize set on the strip, labels keep their own widths and are placed end to end;
     * otherwise each gets an equal share, e.g. width 240, border 2, padding 4 and three tabs give
     * (240 - 12) / 3 = 76, at x 0, 76 and 152, with integer division dropping any remainder.
     */
    public final void layoutChildren() {
        ChoiceGroup strip = tabStrip;
        if (strip.autoSize) {
            int offset = 0;
            for (int i = 0; i < strip.items.length; i++) {
                ScreenBase item = strip.items[i];
                strip.items[i].x = offset;
                item.targetX = offset;
                offset += strip.items[i].width;
            }
            return;
        }
        /* equal widths for all tabs */
        int offset = 0;
        for (int i = 0; i < strip.items.length; i++) {
            strip.items[i].width = (strip.width - 2 * (border + padding)) / strip.items.length;
            ScreenBase item = strip.items[i];
            strip.items[i].x = offset;
            item.targetX = offset;
            offset += strip.items[i].width;
        }
    }
}
