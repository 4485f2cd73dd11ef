/*
 * A centered dialog that slides down from above the screen, with a heading and two toggle buttons
 * side by side. Pressing either toggle stores its index in selectedIndex (0 left, 1 right) and
 * opens a text prompt. The left soft key confirms through GameCore.confirmSelection, and the right
 * one quits through Flow.quit. selectedIndex is static, so the choice outlives the dialog until
 * clears resets it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Menu screen with a heading, two toggle options and commands
public final class OptionsScreen extends Popup implements Callback { 
    private int rightOptionX = 94;         
    private int panelHeight = 126;    
    private int bottomMargin = 24; 
    public static int selectedIndex;
    private ToggleButton leftOption;
    private ToggleButton rightOption;
    private Heading titleLabel;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public OptionsScreen() {
        height = panelHeight;
        width = Canvas.dialogWidth;
        // The shift binds after the minus, so this is (Canvas.width - width) / 2, which centers
        // the dialog horizontally.
        targetX = x = Canvas.width - width >> 1;
        targetY = (Canvas.height - height >> 1) + 6;
        // Starting one full height above the screen makes update slide the dialog down into
        // targetY.
        y = -height;
        selectedIndex = 0;
        // Title heading at top
        titleLabel = new Heading(Strings.get(422)); 
        // Left toggle button (kind=1)
        leftOption = new ToggleButton(this, (byte) 0);
        leftOption.kind = 1;
        leftOption.command = new Command(1, Strings.get(337), this);
        leftOption.height = 60;
        leftOption.width = 45;
        // Half the dialog width minus the button width, halved, centers the button in the left
        // half; for a 180-pixel dialog, (90 - 45) >> 1 = 22.
        leftOption.targetX = (width >> 1) - leftOption.width >> 1;
        // (126 + 24 - 60) >> 1 = 45, so both buttons sit at the same height, a little below the
        // middle of the panel.
        leftOption.targetY = height + bottomMargin - leftOption.height >> 1;

        // Right toggle button (kind=0)
        rightOption = new ToggleButton(this, (byte) 0);
        rightOption.kind = 0;
        rightOption.command = new Command(2, Strings.get(337), this);
        rightOption.height = 60;
        rightOption.width = 45;
        // The right button is centered in the right half; for a 180-pixel dialog, 90 + 22 = 112.
        rightOption.targetX = (width >> 1) + ((width >> 1) - rightOption.width >> 1);
        rightOption.targetY = height + bottomMargin - rightOption.height >> 1;

        // Container placed below the heading
        Container container = new Container();
        // These x values are only where the buttons start; update moves x toward the targetX set
        // above.
        leftOption.x = 0;
        rightOption.x = rightOptionX;
        leftOption.padding = 1;
        rightOption.padding = 1;
        // Default focused button
        activeChild = leftOption;

        // Left command
        leftCommand = new Command(3, Strings.get(139), this);
        // Assemble layout: heading, container, options
        super.add(titleLabel,false);
        super.add(container,false);
        super.add(leftOption,false);
        super.add(rightOption,false);
        super.columns = 2;
        // Focuses the first focusable child, the left option (one step at a time from the start).
        moveFocus(true, 1, 0);
        titleLabel.setBounds(0, 4, width, Layout.titleBarHeight);
        titleLabel.alignment = Graphics.TOP | Graphics.HCENTER;
        container.setBounds(0, titleLabel.height + this.titleLabel.y + Layout.margin, width, 4);
        // Right command
        rightCommand = new Command(4, Strings.get(267), this);
    }

    // Handle toggle and action events
    public final void onEvent(Object data) {
        // Setting selectedIndex before the prompt opens records which toggle asked for it; unknown
        // command ids do nothing.
        switch (((Command)((Object[])data)[0]).commandId) {
            case 1:
                selectedIndex = 0;
                GameCore.promptInput(Strings.get(130) + ":");
                return;
            case 2:
                selectedIndex = 1;
                GameCore.promptInput(Strings.get(130) + ":");
                return;
            case 3:
                GameCore.confirmSelection();
                return;
            case 4:
                Flow.quit();
                return;
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        selectedIndex = 0;
    }
}
