/*
 * A bottom-aligned dialog that pages through an array of texts with an optional icon at its left.
 * The constructor and setPageText wrap the current text, size the box and compute textTop, and
 * paint draws the stored lines from that offset. onEvent moves pageIndex on the next and back
 * commands and swaps the soft commands at the ends. Command 0 closes the dialog and saves the
 * guide setting.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagedTextScreen extends Dialog implements EventListener {

    /**
     * The pages array must be non-null and non-empty, since page 0 is read at once.
     */
    public PagedTextScreen(int screenId, String iconName, String pages[], int type) {
        this.screenId = screenId;
        nextCommand = new Message(1, Strings.get(664), this);
        backCommand = new Message(2, Strings.get(364), this);
        emptyCommand = new Message(3, "", this);
        this.iconName = iconName;
        this.pages = pages;
        text = this.pages[0];
        margin = Layout.spacing;
        theme = Game.dialogTheme;
        rightCommand = nextCommand;
        framed = true;
        padding = 3;
        width = DisplayManager.screenWidth - (Layout.spacing << 1);
        content.width = width - 2 * margin;
        Image image = IconCache.get(iconName, (byte) 1);
        // Shift binds looser than addition, so the wrap width drops (spacing + padding) * 4 plus
        // the icon width when an icon is loaded.
        lines = Fonts.regular.wrap(text, width - (Layout.spacing + padding << 2) - (iconName != null && image != null ? image.getWidth() : 0));
        // Height is the line count times the font height plus (margin + padding) * 2, but at least
        // 60; e.g. 3 lines of 12 with margin 4 and padding 3 give 50, raised to 60.
        height = Fonts.regular.getHeight() * lines.length + (margin + padding << 1);
        if (height < 60) {
            height = 60;
        }
        // The box sits above the softkey area with a gap equal to the margin.
        setBounds(Layout.spacing, DisplayManager.screenHeight - height - margin - Layout.softkeyHeight, width, height);
        // Centers the text block vertically; in the example above, 30 - 18 - 4 - 3 gives a textTop
        // of 5.
        textTop = (height >> 1) - lines.length * Fonts.regular.getHeight() / 2 - margin - padding;
    }

    public final void paint() {
        super.paint();
        Image image = IconCache.get(iconName, (byte) 1);
        // With an icon, it is centered in a column of its own width and the text starts past it;
        // otherwise the text starts at (margin + padding) * 2.
        if (iconName != null && image != null) {
            DisplayManager.graphics.drawImage(image, image.getWidth() >> 1, height - margin - padding >> 1, Graphics.VCENTER | Graphics.HCENTER);
            int i = 0;
            int lineY = textTop;
            while (i < lines.length) {
                Fonts.regular.drawString(DisplayManager.graphics, lines[i], image.getWidth() + Layout.spacing, lineY, Graphics.TOP | Graphics.LEFT);
                i++;
                lineY += Fonts.regular.getHeight();
            }
            return;
        }
        int i = 0;
        int lineY = textTop;
        while (i < lines.length) {
            Fonts.regular.drawString(DisplayManager.graphics, lines[i], margin + padding << 1, lineY, Graphics.TOP | Graphics.LEFT);
            i++;
            lineY += Fonts.regular.getHeight();
        }
    }

    /**
     * Repeats the constructor's layout for a new page, and also keeps the box tall enough for the
     * icon plus (margin + padding) * 2.
     */
    private void setPageText(String s) {
        text = s;
        Image image = IconCache.get(iconName, (byte) 1);
        lines = Fonts.regular.wrap(text, width - (Layout.spacing + padding << 2) - (image == null ? 0 : image.getWidth()));
        height = Fonts.regular.getHeight() * lines.length + (margin + padding << 1);
        if (height < (image == null ? 0 : image.getHeight()) + (margin + padding << 1)) {
            height = (image == null ? 0 : image.getHeight()) + (margin + padding << 1);
        }
        if (height < 60) {
            height = 60;
        }
        setBounds(Layout.spacing, DisplayManager.screenHeight - height - margin - Layout.softkeyHeight, width, height);
        textTop = (height >> 1) - lines.length * Fonts.regular.getHeight() / 2 - margin - padding;
    }

    public final void onEvent(Object obj) {
        Message message;
        switch ((message = (Message) ((Object[]) obj)[0]).id) {
            case 0:
                close();
                Game.guideShown = 1;
                Strings.saveSetting("guide", Game.guideShown);
                break;

            case 1:
                // Advancing makes back available; on reaching the last page the right command
                // becomes the empty one, so next can no longer advance.
                if (pageIndex < pages.length - 1) {
                    pageIndex++;
                    leftCommand = backCommand;
                    if (pageIndex == pages.length - 1) {
                        rightCommand = emptyCommand;
                    }
                    setPageText(pages[pageIndex]);
                }
                break;

            case 2:
                // Going back always restores next, and on page 0 the left command becomes the
                // empty one.
                if (pageIndex > 0) {
                    pageIndex--;
                    rightCommand = nextCommand;
                    if (pageIndex == 0) {
                        leftCommand = emptyCommand;
                    }
                    if (pageIndex > 0 && pageIndex < pages.length) {
                        rightCommand = nextCommand;
                    }
                    setPageText(pages[pageIndex]);
                }
                break;
        }
    }
    private String iconName;
    public int screenId;
    private Message nextCommand;
    private String text;
    private int textTop;
    private Message backCommand;
    private Message emptyCommand;
    private String pages[];
    private String lines[];
    private int pageIndex = 0;

}
