/*
 * Label-based list item whose mode decides what activation does: mode 1 flips selected, mode 2
 * asks its parent RadioGroup to select it, and other modes do nothing in onEvent. For items with
 * an icon in modes 1 and 2, gaining focus sets the marker and frame styles to 1, and losing it
 * sets them back to 0.
 */
package game;

import javax.microedition.lcdui.Image;

public class OptionItem extends Label implements EventListener {

    public int mode = 0;
    public boolean selected = false;
    public int background = 16777215;
    public int foreground = 16777215;
    private int savedX = -1;
    private int savedY = -1;

    public OptionItem() {
        this(0);
    }

    public OptionItem(int mode) {
        this("");
        this.mode = mode;
        // modes 1 and 2 behave as check box and radio button
        if(this.mode == 1 || this.mode == 2) {
            // The command's listener is this item, so activating it calls onEvent.
            this.primaryCommand = new Message(0, Strings.get(7), this);
        }

    }

    public OptionItem(Image image) {
        this(0);
        this.setImage(image);
    }

    public OptionItem(String text, TextFont font) {
        super(text, font);
        this.showText = true;
    }

    public OptionItem(String text) {
        super(text);
        this.showText = true;
    }

    private OptionItem(Message command, TextFont font) {
        this(command == null?"":command.label, font);
        this.primaryCommand = command;
    }

    public OptionItem(Message command) {
        this(command, Theme.defaultFont);
    }

    /**
     * A null command gives empty text and clears the command.
     */
    public final void setModel(Message command) {
        this.text = command == null?"":command.label;
        this.primaryCommand = command;
    }

    public void render() {
        Layout.drawItem(this);
    }

    public void onEnter() {
        super.onEnter();
        Layout.enterItem(this);
    }

    protected void drawFrame() {
        Layout.drawItemFrame(this);
    }

    public void onFocusGained() {
        super.onFocusGained();
        if((this.mode == 1 || this.mode == 2) && this.icon != null) {
            this.markerStyle = 1;
            this.frameStyle = 1;
        }

    }

    public final void onFocusLost() {
        super.onFocusLost();
        if((this.mode == 1 || this.mode == 2) && this.icon != null) {
            this.markerStyle = 0;
            this.frameStyle = 0;
        }

    }

    public final void onEvent(Object event) {
        if(this.mode == 1) {
            this.selected = !this.selected;
        }

        // A radio item that is already selected is left as is, so pressing it again does not
        // unselect it. The parent must be a RadioGroup, or the cast fails.
        if(this.mode == 2 && !this.selected) {
            ((RadioGroup)this.parent).select(this);
        }

    }

}
