/*
 * A two-choice options dialog with a title, a separator and two toggle buttons, listening to its
 * own commands. Each toggle records its choice in the static selectedOption and shows the setting
 * text. The left soft command closes the options and the right one disconnects. The constructor
 * resets selectedOption to 0, and clears does the same.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Dialog implements EventListener {

    public static int selectedOption;

    static {
        Static.regClass(31);
        cinitclone();
    }

    /**
     * The field initializers (dialogHeight 126, buttonOffset 24, rightStartX 94) run before this
     * body, so they are already set when the layout below reads them.
     */
    public OptionsScreen() {
        height = dialogHeight;
        width = DisplayManager.panelWidth;
        // top starts at minus height, fully above the screen, while targetX and targetY hold the
        // centered position, shifted down 6.
        targetX = left = DisplayManager.screenWidth - width >> 1;
        targetY = (DisplayManager.screenHeight - height >> 1) + 6;
        top = -height;
        selectedOption = 0;
        titleLabel = new Label(Strings.get(422));
        leftToggle = new ToggleButton(this);
        leftToggle.mode = 1;
        leftToggle.command = new Message(1, Strings.get(337), this);
        leftToggle.height = 60;
        leftToggle.width = 45;
        // Subtraction binds tighter than the shift, so each toggle is centered in its half; e.g.
        // width 176 gives left target 21 and right target 88 + 21 = 109.
        leftToggle.targetX = (width >> 1) - leftToggle.width >> 1;
        // The vertical target is (126 + 24 - 60) >> 1 = 45 with the default fields.
        leftToggle.targetY = height + buttonOffset - leftToggle.height >> 1;
        rightToggle = new ToggleButton(this);
        rightToggle.mode = 0;
        rightToggle.command = new Message(2, Strings.get(337), this);
        rightToggle.height = 60;
        rightToggle.width = 45;
        rightToggle.targetX = (width >> 1) + ((width >> 1) - rightToggle.width >> 1);
        rightToggle.targetY = height + buttonOffset - rightToggle.height >> 1;
        rightToggle.padding = 1;
        leftToggle.padding = 1;
        leftToggle.left = 0;
        rightToggle.left = rightStartX;
        focusedItem = leftToggle;
        leftCommand = new Message(3, Strings.get(139), this);
        Separator separator = new Separator();
        add(titleLabel, false);
        add(separator, false);
        add(leftToggle, false);
        add(rightToggle, false);
        columns = 2;
        focus(0);
        titleLabel.setBounds(0, 4, width, Layout.labelHeight);
        titleLabel.anchor = Graphics.TOP | Graphics.HCENTER;
        separator.setBounds(0, titleLabel.height + titleLabel.top + Layout.spacing, width, 4);
        rightCommand = new Message(4, Strings.get(267), this);
    }

    /**
     * Dispatches on the id of the Message at index 0 of the event array: ids 1 and 2 pick options
     * 0 and 1, 3 closes and 4 disconnects.
     */
    public final void onEvent(Object obj) {
        Message message;
        switch ((message = (Message) ((Object[]) obj)[0]).id) {
            case 1:
                selectedOption = 0;
                Game.showSetting((new StringBuffer()).append(Strings.get(130)).append(":").toString());
                break;

            case 2:
                selectedOption = 1;
                Game.showSetting((new StringBuffer()).append(Strings.get(130)).append(":").toString());
                break;

            case 3:
                Game.closeOptions();
                break;

            case 4:
                Network.disconnect();
                break;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        selectedOption = 0;
    }

    private int rightStartX = 94;
    private int dialogHeight = 126;
    private int buttonOffset = 24;
    private ToggleButton leftToggle;
    private ToggleButton rightToggle;
    private Label titleLabel;
}
