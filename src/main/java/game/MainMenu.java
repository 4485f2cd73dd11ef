/*
 * Pop-up two-column grid of icons cut from the icon sheet. Choosing an icon appends that icon's
 * code text to an input field and hands focus back to it, while the other command just closes the
 * menu. Every item shares the menu's select command, so onEvent gets id -2 for any item and reads
 * the choice from focusedItem.
 */
package game;

import javax.microedition.lcdui.Image;

public final class MainMenu extends Dialog implements EventListener {

    /**
     * Input field that receives the chosen text; when null, it is taken from the display's active
     * input at selection time.
     */
    private InputField owner;

    public MainMenu(InputField owner) {
        this.owner = owner;
        this.secondaryCommand = new Message(-1, Strings.get(0), this);
        this.primaryCommand = new Message(-2, Strings.get(7), this);

        // one item per icon of the sprite sheet
        for(int i = 0; i < TextFont.iconCodes.length; ++i) {
            OptionItem item = new OptionItem();
            item.alignment = 1;
            this.frameStyle = 1;
            // Each cell is 4 pixels larger than an icon: if iconSize were 16, an item would be 20
            // by 20, and icon 3 would be cut from x 48 of the sheet's top row.
            item.setBounds(0, 0, TextFont.iconSize + 4, TextFont.iconSize + 4);
            item.setImage(Image.createImage(TextFont.iconSheet, i * TextFont.iconSize, 0, TextFont.iconSize, TextFont.iconSize, 0));
            item.text = TextFont.iconCodes[i];
            item.primaryCommand = this.primaryCommand;
            this.addItem(item, false);
        }

        this.gridLayout = true;
        this.spacing = 5;
        this.setColumns(2);
        this.position = 1;
        this.targetPosition = 1;
        // Both positions count from the root's height. With root height 320, menu height 100 and
        // margin 4, they come to 216 when open and 316 when closed.
        this.openPosition = DisplayManager.getInstance().root.height - this.height - Layout.margin;
        this.closedPosition = DisplayManager.getInstance().root.height - Layout.margin;
        this.wrapFocus = true;
        this.floating = true;
        Widget first = this.getItem(0);
        DisplayManager.getInstance().setFocus(first);
    }

    public final void render() {
        DisplayManager.graphics.setColor(Layout.backgroundColor);
        DisplayManager.graphics.fillRect(2, 2, this.width - 4, this.height - 4);
    }

    public final void onEvent(Object event) {
        // The event is an array whose first element is the Message that fired.
        Message command = (Message)((Object[])event)[0];
        switch(command.id) {
            case -2:
                // The menu closes before the input is touched, and with no focused item nothing
                // else happens.
                this.close();
                if(this.focusedItem == null) {
                    return;
                }

                if(this.owner == null) {
                    // The active input is marked attached here, so the open step below is skipped
                    // for it.
                    if(DisplayManager.getInstance().activeInput != null) {
                        DisplayManager.getInstance().activeInput.attached = true;
                    }

                    this.owner = DisplayManager.getInstance().activeInput;
                    if(this.owner == null) {
                        return;
                    }
                }

                // appends the chosen item's text to the input
                this.owner.setText(this.owner.getText() + ((OptionItem)this.focusedItem).text);
                DisplayManager.getInstance().setFocus(this.owner);
                // Only an input not yet attached is opened, so a field that is already attached is
                // not opened twice.
                if(!this.owner.attached) {
                    this.owner.attached = true;
                    DisplayManager.getInstance().open(this.owner);
                }
                break;
            case -1:
                this.close();
                return;
            default:
                break;
        }
    }

}
