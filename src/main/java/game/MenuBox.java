/*
 * Builds a tabbed container: a strip of tab labels (a RadioGroup) above a content ScrollList that
 * holds one content form per tab. addText creates a label placed after the last one, addTab pairs
 * it with its content form, and layoutItems repositions all labels. Selecting a label calls
 * MenuBoxListener, which enables the content form at the same index, and each label's action is an
 * ItemSelector.
 */
package game;

public final class MenuBox extends ScrollList
{

    public RadioGroup itemStrip;
    public ScrollList contentArea;
    public EventListener listener;

    /**
     * The box starts at x,y; the header is buttonSize tall.
     */
    public MenuBox(int x, int y, int width, int height)
    {
        this(x, y, width, height, Layout.buttonSize);
    }

    private MenuBox(int x, int y, int width, int height, int headerH)
    {
        super(x, y, width, height);
        scrollable = false;
        cyclic = false;
        itemStrip = new RadioGroup(0, 0, width, headerH);
        // Content starts 2 pixels below the header, leaving room for the line drawn by
        // paintSeparator; with a 20-pixel header and a height of 200 the content sits at y 22 and
        // is 178 tall.
        contentArea = new ScrollList(0, headerH + 2, width, height - headerH - 2);
        addItem(itemStrip, false);
        addItem(contentArea, false);
        itemStrip.listener = new MenuBoxListener(this);
        itemStrip.wrapAround = true;
    }

    public MenuBox()
    {
        this(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
    }

    public final void addText(String text, Form content)
    {
        int offsetX = 0;
        if(itemStrip.getItemCount() > 0)
        {
            TabLabel lastLabel = (TabLabel)itemStrip.children[itemStrip.children.length - 1];
            offsetX = lastLabel.posX + lastLabel.width;
        }
        TabLabel item = new TabLabel(text);
        item.font = FontRenderer.smallFont;
        // The label is as wide as its text in the wider of the normal and focus fonts, plus
        // padding on both sides, so the text fits in either state.
        item.setBounds(offsetX, 0, Math.max(item.font.textWidth(text), item.focusFont.textWidth(text)) + (item.padding << 1), Layout.buttonSize);
        addTab(item, content);
        layoutItems();
    }

    private void addTab(OptionItem item, Form content)
    {
        checkIndex(0);
        // A label with null content is never added. The content stays disabled until its tab is
        // selected.
        if(content != null)
        {
            itemStrip.addItem(item, false);
            content.setBounds(0, 0, contentArea.width - (contentArea.padding << 1), contentArea.height - (contentArea.padding << 1));
            contentArea.addItem(content, false);
            itemStrip.selectionEnd = itemStrip.getItemCount() + 1;
            itemStrip.position.x += item.width;
            content.enabled = false;
            item.action = new ItemSelector(this, item);
        }
    }

    private void checkIndex(int index)
    {
        if(index < 0 || index > contentArea.getItemCount())
            throw new IndexOutOfBoundsException((new StringBuffer("Index: ")).append(index).toString());
        else
            return;
    }

    public final int getSelectedIndex()
    {
        if(itemStrip != null)
            return itemStrip.selectedIndex;
        else
            return -1;
    }

    public final void setSelectedIndex(int i)
    {
        checkIndex(i);
        itemStrip.selectIndex(i);
    }

    public final void selectItemAt(int i)
    {
        checkIndex(i);
        Form item = itemStrip.getItem(i);
        DisplayManager.getCurrentScreen().setFocus(item);
    }

    protected final void paintSeparator()
    {
        DisplayManager.graphics.setColor(6990585);
        DisplayManager.graphics.drawRect(0, itemStrip.height, contentArea.width - 1, 1);
    }

    public final void onGainFocus()
    {
        super.onGainFocus();
        DisplayManager.getCurrentScreen().setFocus(itemStrip);
    }

    public final void layoutItems()
    {
        // With autoSize each label keeps its own width and they are packed from the left;
        // otherwise the strip is split evenly, so width 240 with margin plus padding of 4 and
        // three tabs gives (240-8)/3 = 77 each.
        if(itemStrip.autoSize)
        {
            int offset = 0;
            for(int i = 0; i < itemStrip.children.length; i++)
            {
                Form item = itemStrip.children[i];
                item.posX = offset;
                item.targetX = offset;
                offset += item.width;
            }

        } else
        {
            int offset = 0;
            for(int i = 0; i < itemStrip.children.length; i++)
            {
                itemStrip.children[i].width = (itemStrip.width - 2 * (margin + padding)) / itemStrip.children.length;
                Form item = itemStrip.children[i];
                item.posX = offset;
                item.targetX = offset;
                offset += item.width;
            }

        }
    }
}
