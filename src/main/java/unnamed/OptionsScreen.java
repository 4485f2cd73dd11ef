package unnamed;

// Menu screen with a heading, two toggle options and commands
public final class OptionsScreen extends Popup implements Callback { 
    private int focusY = 94;         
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
        originX = posX = Canvas.width - width >> 1;
        originY = (Canvas.height - height >> 1) + 6;
        posY = -height;
        selectedIndex = 0;
        // Title heading at top
        titleLabel = new Heading(Strings.get(422)); 
        // Left toggle button (kind=1)
        leftOption = new ToggleButton(this, (byte) 0);
        leftOption.kind = 1;
        leftOption.command = new Command2(1, Strings.get(337), this);
        leftOption.height = 60;
        leftOption.width = 45;
        leftOption.originX = (width >> 1) - leftOption.width >> 1;
        leftOption.originY = height + bottomMargin - leftOption.height >> 1;

        // Right toggle button (kind=0)
        rightOption = new ToggleButton(this, (byte) 0);
        rightOption.kind = 0;
        rightOption.command = new Command2(2, Strings.get(337), this);
        rightOption.height = 60;
        rightOption.width = 45;
        rightOption.originX = (width >> 1) + ((width >> 1) - rightOption.width >> 1);
        rightOption.originY = height + bottomMargin - rightOption.height >> 1;

        // Container placed below the heading
        Container container = new Container();
        leftOption.posX = 0;
        rightOption.posX = focusY;
        leftOption.gap = 1;
        rightOption.gap = 1;
        // Default focused button
        focusedOption = leftOption;

        // Left command
        leftCommand = new Command2(3, Strings.get(139), this);
        // Assemble layout: heading, container, options
        super.add(titleLabel,false);
        super.add(container,false);
        super.add(leftOption,false);
        super.add(rightOption,false);
        super.focusIndex = 2;
        focus(0);
        titleLabel.setBounds(0, 4, width, Layout.titleHeight);
        titleLabel.alignment = 17;
        container.setBounds(0, titleLabel.height + this.titleLabel.posY + Layout.margin, width, 4);
        // Right command
        rightCommand = new Command2(4, Strings.get(267), this);
    }

    // Handle toggle and action events
    public final void onEvent(Object command) {
        switch (((Command2)((Object[])command)[0]).id) {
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
                Flow.goBack();
                return;
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        selectedIndex = 0;
    }
}
