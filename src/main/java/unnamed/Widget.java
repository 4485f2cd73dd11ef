/*
 * List row that shows a Screen item's icon, title, optional description lines and subtitle,
 * switching fonts while focused. When unfocused, the subtitle is painted directly. activate (focus
 * gained) creates a scrolling Heading child for the subtitle, and paintContent lets the base class
 * draw that child only while focused or when scrollable is set. deactivate removes the child, so
 * each focus starts a fresh scroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Widget extends BaseScreen implements Callback {
    /**
     * Horizontal space reserved for the icon; when the item has an icon, text starts this far in
     * plus Layout.iconInset.
     */
    protected int iconWidth = 43;
    public Screen item;
    public Label font = TextFont.defaultFont;
    public Label focusedFont = TextFont.defaultFont;
    public Label subFont = TextFont.bold;
    public Label subFocusedFont = TextFont.bold;
    public Label titleFont = TextFont.defaultFont;
    protected String[] descriptionLines;
    private byte flags = 0;
    private boolean pressed = false;
    // Colours set by Dialog for its rows
    public int normalColor;
    public int hoverColor;
    public int focusFrame;
    public int backdrop;

    public Widget(Screen item, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.item = item;
        // A non-zero border makes paintBorder paint the tab top.
        border = 1;
        setBounds(x, y, width, height);
    }

    public final void paintBackground() {
        Layout.paintTabBody(this);
    }

    public void paintContent() {
        Image icon = item.getIcon();
        int y = padding;
        if (icon != null) {
            // HCENTER | VCENTER centres the icon in its column.
            Canvas.graphics.drawImage(icon, Layout.iconInset + (iconWidth >> 1), height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (focused) {
            int oldClipX = Canvas.graphics.getClipX();
            int oldClipY = Canvas.graphics.getClipY();
            int oldClipWidth = Canvas.graphics.getClipWidth();
            int oldClipHeight = Canvas.graphics.getClipHeight();
            // Clips the focused title to the text column; the clip is restored right after
            // drawing.
            Canvas.graphics.clipRect((icon != null ? iconWidth : 0) + Layout.iconInset, 0, width - iconWidth, height);
            focusedFont.drawString(Canvas.graphics, item.getTitle(), (icon != null ? iconWidth : 0) + Layout.iconInset, y, Graphics.LEFT | Graphics.TOP);
            Canvas.graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
            y += focusedFont.getHeight();
        } else {
            font.drawString(Canvas.graphics, item.getTitle(), (icon != null ? iconWidth : 0) + Layout.iconInset, y, Graphics.LEFT | Graphics.TOP);
            y += font.getHeight();
        }
        // Description lines stack under the title with 2 pixels between them.
        if (descriptionLines != null) {
            if (focused) {
                for (int i = 0; i < descriptionLines.length; i++) {
                    subFocusedFont.drawString(Canvas.graphics, descriptionLines[i], (icon != null ? iconWidth : 0) + Layout.iconInset, y, Graphics.LEFT | Graphics.TOP);
                    y += subFocusedFont.getHeight() + 2;
                }
            } else {
                for (int i = 0; i < descriptionLines.length; i++) {
                    subFont.drawString(Canvas.graphics, descriptionLines[i], (icon != null ? iconWidth : 0) + Layout.iconInset, y, Graphics.LEFT | Graphics.TOP);
                    y += subFont.getHeight() + 2;
                }
            }
        }
        String subtitle = item.getSubtitle();
        // The subtitle sits 10 pixels above the bottom padding, one subFocusedFont height high.
        // Only unfocused rows draw it here; focused rows show the scrolling Heading child instead.
        if (subtitle != null) {
            int oldClipX = Canvas.graphics.getClipX();
            int oldClipY = Canvas.graphics.getClipY();
            int oldClipWidth = Canvas.graphics.getClipWidth();
            int oldClipHeight = Canvas.graphics.getClipHeight();
            Canvas.graphics.clipRect((icon != null ? iconWidth : 0) + Layout.iconInset, (height - subFocusedFont.getHeight()) - padding - 10, (width - 20) - Layout.iconInset - iconWidth, height);
            if (!focused) {
                subFont.drawString(Canvas.graphics, subtitle, (icon != null ? iconWidth : 0) + Layout.iconInset, (height - subFocusedFont.getHeight()) - padding - 10, Graphics.LEFT | Graphics.TOP);
            }
            Canvas.graphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        }
        if (focused || scrollable) {
            super.paintContent();
        }
    }

    protected final void paintBorder() {
        if (border > 0) {
            Layout.paintTabTop(this);
        }
    }

    public final void activate() {
        super.activate();
        String subtitle = item.getSubtitle();
        if (subtitle == null) {
            return;
        }
        Heading subscroller = new Heading(item.getSubtitle(), subFocusedFont);
        subscroller.padding = 0;

        // In styleMode 1 the scroller gets extra height of twice Layout.iconInset.
        int spacing = Layout.styleMode == 1 ? Layout.iconInset << 1 : 0;
        if (descriptionLines == null) {
            subscroller.setBounds((item.getIcon() != null ? 40 : 0) + Layout.iconInset, (height - subFocusedFont.getHeight()) - padding - 10, (width - (Layout.iconInset << 1)) - 40, subFocusedFont.getHeight() + spacing);
        } else {
            subscroller.setBounds((item.getIcon() != null ? 40 : 0) + Layout.iconInset, (height - subFocusedFont.getHeight()) - padding - 10, (width - (Layout.iconInset << 1)) - 40, subFocusedFont.getHeight() + spacing);
        }
        subscroller.useSelectedMetrics = false;
        // Replaces any earlier scroller so only one child exists.
        clear();
        add(subscroller, false);
        // Starts the scroller's overflow measurement and its one-second pause.
        subscroller.startScroll(1000);
    }

    public final void deactivate() {
        super.deactivate();
        clear();
    }

    /**
     * Events are ignored.
     */
    public final void onEvent(Object event) {
    }
}
