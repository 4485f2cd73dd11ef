/*
 * Implements a screen with an optional root container and three bottom soft-key buttons, plus
 * class-wide state shared by all screens: the dialog stack, one message box, the header image and
 * running animations. Key and pointer input go to getActiveContainer, which prefers the popup
 * menu, then the top dialog, then the root container. Soft keys use the focused item's command
 * first, then the container's, then the screen's own. paint layers background, content, dialogs,
 * popup, title, message box and animations, while updateAnimations advances and drops dialogs. The
 * shared vectors are built in the static initializer and nulled by clears, so cinitclone must run
 * again before instance methods use them.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen implements Callback
{
    public boolean paused = false;
    /**
     * Screens shown before this one; showScreen pushes the outgoing screen when asked, and goBack
     * pops it and shows it entering from the left.
     */
    public Stack history = new Stack();
    
    /**
     * Compared with equals in showScreen's history check, so a screen that ends up on top of
     * history needs a non-null id.
     */
    public String screenId;
    
    /**
     * Screen-level fallbacks, used only when neither the focused item nor the active container
     * supplies a command; the left one is also blocked by an open popup menu, and all three by an
     * open dialog.
     */
    public Command commandLeft;
    public Command commandMiddle;
    public Command commandRight;
    
    /**
     * Touch areas for the soft keys, created only by the true constructor and otherwise null,
     * which the pointer handlers check; their commands carry ids 0, 1 and 2 that onEvent turns
     * back into key presses.
     */
    private ScreenBase leftButton;
    private ScreenBase middleButton;
    private ScreenBase rightButton;
    
    /**
     * One image shared by every screen; built by createHeaderImage only while null.
     */
    public static Image headerImage;
    /**
     * onEvent uses this field without a null check, so commands -6, -5, -2 and -4 need it set.
     */
    public InputField textField;
    
    /**
     * Non-null while a popup menu is open; it then takes input ahead of dialogs and the root
     * container.
     */
    public PopupMenu popupMenu;
    /**
     * Null when constructed with false; most methods check for that, but popup, dialog, selection
     * and text-field commands use it directly.
     */
    protected BaseScreen rootContainer;
    public boolean dirty = false;
    public Label defaultFont;
    
    /**
     * When set, receives every drag and the next release that misses the soft buttons, and is
     * cleared on that release.
     */
    public ScreenBase focusOverride;
    
    /**
     * Kept equal to the last element of dialogs, or null when the list is empty.
     */
    public static Popup currentDialog;
    public static Vector dialogs;
    /**
     * A key whose code equals the Integer in this box's command data is consumed by
     * handleKeyPress, so that data must be an Integer.
     */
    public static Heading messageBox;
    public static Vector animations;
    private boolean useButtons = false;
    public String subtitle;
    /** Set by a screen that draws over the whole canvas, footer strip included. */
    public boolean fullScreen;

    static {
        Static.regClass(20);
        // Creates the shared dialog and animation lists before any screen is constructed.
        cinitclone();
    }

    public MenuScreen() {
        this(false);
    }

    /**
     * With true, the three buttons split the bottom strip into thirds: at width 240, height 320
     * and button height 30 they sit at x 0, 80 and 160, each 80 wide, at y 290, and they start
     * disabled.
     */
    public MenuScreen(boolean useContainerAndButtons) {
        if (useContainerAndButtons) {
            rootContainer = new BaseScreen(0, 0, Canvas.width, Canvas.height);
            useButtons = true;
            createHeaderImage();

            leftButton = new ScreenBase();
            leftButton.setBounds(0, Canvas.height - Layout.buttonHeight, Canvas.width / 3, Layout.buttonHeight);
            middleButton = new ScreenBase();
            middleButton.setBounds(Canvas.width / 3, Canvas.height - Layout.buttonHeight, Canvas.width / 3, Layout.buttonHeight);
            rightButton = new ScreenBase();
            rightButton.setBounds(2 * Canvas.width / 3, Canvas.height - Layout.buttonHeight, Canvas.width / 3, Layout.buttonHeight);
            leftButton.command = new Command(0, "", this);
            middleButton.command = new Command(1, "", this);
            rightButton.command = new Command(2, "", this);

            leftButton.focusable = false;
            middleButton.focusable = false;
            rightButton.focusable = false;
        }
        defaultFont = TextFont.defaultFont;
    }

    /**
     * Runs once per tick: updates each dialog, and one that reports pendingRefresh is removed,
     * after which focus goes to the new top dialog's default child or, when none remain, to the
     * root container's default child.
     */
    public final void updateAnimations() {
        for (int i = 0; i < dialogs.size(); i++) {
            Popup dialog = (Popup) dialogs.elementAt(i);
            dialog.update();
            if (dialog.pendingRefresh) {
                dialogs.removeElement(dialog);
                if (dialogs.isEmpty()) {
                    currentDialog = null;
                    if (rootContainer != null) {
                        rootContainer.getDefaultChild().requestFocus();
                    }
                } else {
                    currentDialog = (Popup) dialogs.lastElement();
                    currentDialog.getDefaultChild().requestFocus();
                }
            }
        }

        if (messageBox != null) {
            messageBox.update();
        }

        // Tickers with finished set are advanced with the current time and kept; any other is
        // removed, and the index does not move on after a removal, so the following element is
        // still checked.
        int i = 0;
        while (i < animations.size()) {
            Ticker anim = (Ticker) animations.elementAt(i);
            if (anim != null && anim.finished) {
                anim.advance(System.currentTimeMillis());
            }

            if (anim.finished) {
                i++;
                continue;
            }
            animations.removeElement(anim);
        }
    }

    /**
     * Resizes the root container to the current canvas and moves the buttons to the bottom strip.
     */
    public void relayout() {
        if (rootContainer != null) {
            rootContainer.width = Canvas.width;
            rootContainer.height = Canvas.height;
            if (useButtons) {
                leftButton.width = middleButton.width = rightButton.width = Canvas.sideMargin;
                leftButton.height = middleButton.height = rightButton.height = Canvas.sideMargin;
                middleButton.x = Canvas.sideMargin;
                rightButton.x = Canvas.rightMargin;
                leftButton.y = middleButton.y = rightButton.y = Canvas.height - Layout.buttonHeight;
            }
        }

        // createHeaderImage only builds while the image is null, so clearing it here forces a
        // rebuild at the new canvas width.
        headerImage = null;
        createHeaderImage();
    }

    public final void showScreen(int delta) {
        showScreen(delta, false);
    }

    /**
     * Delta -1 places the root container one canvas width to the left, 1 one width to the right,
     * and any other value leaves its x unchanged.
     */
    public void showScreen(int delta, boolean addToHistory) {
        if (Canvas.getCurrentScreen() != this) {
            // slide the new screen in from the side given by delta
            switch (delta) {
                case (-1):
                    if (rootContainer != null) {
                        rootContainer.x = -Canvas.width;
                    }
                    break;
                case (1):
                    if (rootContainer != null) {
                        rootContainer.x = Canvas.width;
                    }
                    break;
                default:
                    break;
            }

            // A popup menu open on the outgoing screen is hidden before that screen is pushed.
            if (addToHistory) {
                // a top that is the outgoing screen itself is not pushed again
                if (history.empty() || history.peek() != Canvas.getCurrentScreen() || ((MenuScreen) history.peek()).screenId != Canvas.getCurrentScreen().screenId) {
                    if (Canvas.getCurrentScreen().popupMenu != null) {
                        Canvas.getCurrentScreen().hidePopupMenu();
                    }
                    history.push(Canvas.getCurrentScreen());
                }
            }
        }

        GfxUtil.clearCaches();
        Canvas.show(this);

        // hide non-persistent dialogs behind the new screen
        if (!dialogs.isEmpty()) {
            // Persistent dialogs stay open; the rest are hidden and flagged pendingRefresh, so the
            // next updateAnimations removes them from dialogs and moves focus.
            int i = dialogs.size();
            while (--i >= 0) {
                if (!((Popup) dialogs.elementAt(i)).persistent) {
                    hideDialog((Popup) dialogs.elementAt(i));
                    ((Popup) dialogs.elementAt(i)).pendingRefresh = true;
                }
            }
        }
    }

    /**
     * Pops the latest screen and shows it entering from the left without pushing this one, so
     * repeated calls walk further back; an empty history does nothing.
     */
    public final void goBack(MenuScreen from) {
        if (!history.empty()) {
            MenuScreen previous = (MenuScreen) history.pop();
            previous.showScreen(-1, false);
        }
    }

    /* gradient strip with a dark top line and a light second line */
    private static void createHeaderImage() {
        // Built once and shared by all screens; only relayout and clears reset it.
        if (headerImage == null) {
            headerImage = Image.createImage(Canvas.width, Layout.titleBarHeight);
            Graphics g = headerImage.getGraphics();
            GfxUtil.useFillCache = false;
            GfxUtil.drawCachedArcs(g, Layout.panelColorBottom, Layout.panelColorTop, 0, 0, Canvas.width, Layout.titleBarHeight, 0, -10, Canvas.width, 10 + Layout.titleBarHeight);
            GfxUtil.useFillCache = true;
            g.setColor(0);
            g.drawLine(0, 0, Canvas.width, 0);
            g.setColor(Layout.dividerColor);
            g.drawLine(0, 1, Canvas.width, 1);
        }
    }

    public void paint() {
        // Resets the translation to the origin and the clip to the full canvas, so settings left
        // by earlier drawing cannot shift or cut this frame.
        Canvas.graphics.translate(-Canvas.graphics.getTranslateX(), -Canvas.graphics.getTranslateY());
        Canvas.graphics.setClip(0, 0, Canvas.width, Canvas.height);
        clearBackground();
        paintContent();
        if (subtitle != null) {
            Layout.drawTitleBar(subtitle);
        }
        if (messageBox != null) {
            messageBox.paint();
        }

        if (useButtons) {
            Layout.paintPage(this);
        }

        // Only tickers with finished set are drawn; paused ones may cover the whole canvas, others
        // are clipped above the button strip.
        for (int i = 0; i < animations.size(); i++) {
            Ticker anim = (Ticker) animations.elementAt(i);
            if (anim != null && anim.finished) {
                if (anim.paused) {
                    Canvas.graphics.setClip(0, 0, Canvas.width, Canvas.height);
                } else {
                    Canvas.graphics.setClip(0, 0, Canvas.width, Canvas.height - Layout.buttonHeight);
                }
                anim.update();
            }
        }
        // Restores the full-canvas clip narrowed by the animation loop.
        Canvas.graphics.setClip(0, 0, Canvas.width, Canvas.height);
    }

    /**
     * Dialogs are painted in list order, so the newest is on top, and the popup menu last of all.
     */
    public void paintContent() {
        if (rootContainer != null) {
            rootContainer.paint();
        }

        if (!dialogs.isEmpty()) {
            int len = dialogs.size();
            for (int i = 0; i < len; ++i) {
                // The count is taken before the loop, and this check skips indexes that no longer
                // exist if dialogs shrinks while painting.
                if (i < dialogs.size()) {
                    ((Popup) dialogs.elementAt(i)).paint();
                }
            }
        }

        if (popupMenu != null) {
            popupMenu.paint();
        }
    }

    /**
     * Updates only the root container; dialogs and the message box are updated in
     * updateAnimations.
     */
    public void pauseContent() {
        if (rootContainer != null) {
            rootContainer.update();
        }
    }

    /**
     * Checked in order: the message box key, then -5 with type 1 for the middle command, then -6
     * and -7 for left and right, which run only on type 0 but are consumed for any type (e.g. -6
     * with type 1 returns true and runs nothing); other keys go to the active container.
     */
    public boolean handleKeyPress(int type, int keyCode) {
        if (messageBox != null && messageBox.command != null && keyCode == ((Integer) messageBox.command.data).intValue()) {
            if (type == 1) {
                messageBox.command.onEvent(new Command[]{messageBox.command});
            }
            return true;
        }
        // With a popup menu open, -5 is not taken here and reaches the popup through the active
        // container's handleKey.
        if (type == 1 && keyCode == -5 && popupMenu == null) {
            runMiddleCommand(getActiveContainer());
            return true;
        }
        if (keyCode == -6) {
            if (type == 0) {
                runLeftCommand(getActiveContainer());
            }
            return true;
        }
        if (keyCode == -7) {
            if (type == 0) {
                runRightCommand(getActiveContainer());
            }
            return true;
        }
        BaseScreen container = getActiveContainer();
        if (container != null) {
            return container.handleKey(type, keyCode);
        }
        return false;
    }

    public void clearBackground() {
        Canvas.graphics.setColor(Layout.panelColorTop);
        Canvas.graphics.fillRect(0, 0, Canvas.width, Canvas.height);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A press on a soft button only marks it pressed; its command runs on release. Other presses
     * go to the active container, and a press outside an open popup menu then closes all popup
     * menus.
     */
    public void handlePointerPressed(int x, int y) {
        if (leftButton != null && leftButton.contains(x, y)) {
            leftButton.pressed = true;
            return;
        } else if (middleButton != null && middleButton.contains(x, y)) {
            middleButton.pressed = true;
            return;
        } else if (rightButton != null && rightButton.contains(x, y)) {
            rightButton.pressed = true;
            return;
        }

        BaseScreen container = getActiveContainer();
        if (container != null) {

            container.pointerPressed(x, y);

            if (popupMenu != null && !popupMenu.contains(x, y)) {
                PopupMenu.closeAll();
            }
        }
    }

    /**
     * Without an override, the drag goes to the deepest focused child of the top dialog, else the
     * popup menu, else the root; dialogs come first here, unlike getActiveContainer.
     */
    public void handlePointerDragged(int x, int y) {
        if (focusOverride == null) {
            ScreenBase item = null;
            if (currentDialog != null) {
                item = currentDialog.getActiveChild(true);
            } else if (popupMenu != null) {
                item = popupMenu.getActiveChild(true);
            } else if (rootContainer != null) {
                item = rootContainer.getActiveChild(true);
            }
            if (item != null) {
                item.pointerDragged(x, y);
            }
        } else {
            focusOverride.pointerDragged(x, y);
        }
    }

    /**
     * A button's command runs only if that button was pressed and the release lands inside it;
     * other releases go to the override, or to the deepest focused child of the active container.
     */
    public void handlePointerReleased(int x, int y) {
        if (leftButton != null && leftButton.pressed && leftButton.contains(x, y)) {

            leftButton.pressed = false;
            runLeftCommand(getActiveContainer());
            return;
        } else if (middleButton != null && middleButton.pressed && middleButton.contains(x, y)) {
            middleButton.pressed = false;
            runMiddleCommand(getActiveContainer());
            return;
        } else if (rightButton != null && rightButton.pressed && rightButton.contains(x, y)) {
            rightButton.pressed = false;
            runRightCommand(getActiveContainer());
            return;
        } else if (focusOverride != null) {
            focusOverride.pointerReleased(x, y);
            focusOverride = null;
        } else {
            BaseScreen container = getActiveContainer();
            if (container != null) {
                ScreenBase item = container.getActiveChild(true);
                item.pointerReleased(x, y);
            }
        }
    }

    /**
     * Uses the focused item's left command; with no focused item, the container's commandLeft; if
     * neither runs, the screen's commandLeft when no dialog or popup is open. Each command
     * receives an array of itself and its source.
     */
    private void runLeftCommand(BaseScreen container) {
        if (container != null) {
            ScreenBase item = container.getActiveChild(true);
            if (item != null) {
                item.pressed = false;
                Command cmd = item.getLeftCommand();
                if (cmd != null) {
                    cmd.onEvent(new Object[]{cmd, item});
                    return;
                }
            } else if (container.leftCommand != null) {

                container.leftCommand.onEvent(new Object[]{container.leftCommand, container});
                return;
            }
        }
        if (currentDialog == null && popupMenu == null && commandLeft != null) {
            commandLeft.onEvent(new Object[]{commandLeft, leftButton});
        }
    }

    /**
     * Same order as the left command, but an open popup menu is hidden before an item or container
     * command runs, and the screen fallback is blocked only by a dialog.
     */
    private void runMiddleCommand(BaseScreen container) {
        if (container != null) {
            ScreenBase item = container.getActiveChild(true);
            if (item != null) {
                item.pressed = false;
                Command cmd = item.getMiddleCommand();
                if (cmd != null) {
                    if (popupMenu != null) {
                        System.out.println(this.toString() + "Hide menu khi focus");
                        hidePopupMenu();
                    }
                    cmd.onEvent(new Object[]{cmd, item});
                    return;
                }
            } else if (container.command != null) {
                if (popupMenu != null) {
                    hidePopupMenu();
                }
                container.command.onEvent(new Object[]{container.command, container});

                return;
            }
        }
        if (currentDialog == null && commandMiddle != null) {
            commandMiddle.onEvent(new Object[]{commandMiddle, middleButton});
        }
    }

    /**
     * Same order as the left command; the screen fallback is blocked only by an open dialog.
     */
    private void runRightCommand(BaseScreen container) {
        if (container != null) {
            ScreenBase item = container.getActiveChild(true);
            if (item != null) {
                item.pressed = false;
                Command cmd = item.getRightCommand();
                if (cmd != null) {
                    cmd.onEvent(new Object[]{cmd, item});
                    return;
                }
            } else if (container.rightCommand != null) {
                container.rightCommand.onEvent(new Object[]{container.rightCommand, container});
                return;
            }
        }
        if (currentDialog == null && commandRight != null) {
            commandRight.onEvent(new Object[]{commandRight, rightButton});
        }
    }

    /**
     * Null or empty lists are ignored. The first call creates the menu, owned by the root
     * container's focused item, adds it to the root and focuses it; later calls replace the items
     * of the open menu and mark it dirty.
     */
    public final void showPopupMenu(Vector items, int index) {
        if (items != null && !items.isEmpty()) {
            if (popupMenu == null) {
                popupMenu = new PopupMenu();
                popupMenu.owner = rootContainer.getActiveChild(true);
                popupMenu.setItems(items, index);
                rootContainer.add(popupMenu);
                popupMenu.requestFocus();
            } else {
                popupMenu.setItems(items, index);
                popupMenu.dirty = true;
            }
        }
    }

    public void refreshOverlay() {
    }

    /** Runs once per tick of the canvas loop, before the containers update. */
    public void update() {
    }

    /** The container whose focused item supplies the soft-key labels; null without one. */
    public final BaseScreen getFooter() {
        return rootContainer;
    }

    /**
     * Focus returns to the menu's owner only while it is visible and no dialog is open; clearing
     * the field afterwards makes getActiveContainer fall back to the dialog or root.
     */
    public final void hidePopupMenu() {
        rootContainer.remove(popupMenu);
        if (popupMenu != null && popupMenu.owner != null && popupMenu.owner.visible && currentDialog == null) {
            popupMenu.owner.requestFocus();
        }
        popupMenu = null;
    }

    /**
     * Walks the chain of parent links from the item and calls enterFocus on every focusable
     * BaseScreen in it, passing the link just before it.
     */
    private void propagateFocus(ScreenBase item) {
        ScreenBase parent = item.parent;
        while (parent != null) {
            if (parent.canFocus()) {
                if (parent instanceof BaseScreen) {
                    ((BaseScreen) parent).enterFocus(item);
                }
                item = parent;
                parent = parent.parent;
            } else {
                item = parent;
                parent = parent.parent;
            }
        }
    }

    /**
     * A null target is ignored. The old focus in the top dialog or the root loses its flag first.
     * Every BaseScreen up the parent chain then records the new item as activeChild, so
     * getActiveChild(true) resolves to it before deactivate, propagateFocus and activate run.
     */
    public final void setFocus(ScreenBase newFocus) {
        if (newFocus == null) {
            return;
        }

        BaseScreen container = currentDialog == null ? rootContainer : currentDialog;
        if (container != null) {
            ScreenBase oldFocus = container.getActiveChild(true);
            if (oldFocus != container) {
                oldFocus.setFocused(false);
            }

            newFocus.setFocused(true);
            for (ScreenBase parent = newFocus.parent; parent != null; parent = parent.parent) {
                if (parent instanceof BaseScreen) {
                    ((BaseScreen) parent).activeChild = newFocus;
                }
            }
            if (oldFocus != null) {
                oldFocus.deactivate();
            }
            propagateFocus(newFocus);
            newFocus.activate();
        }
    }

    /**
     * A modal dialog starts one width off the left edge with its target centred: canvas 240 and
     * dialog 200 give (240 - 200) >> 1 = 20, since subtraction binds tighter than the shift. A
     * non-modal dialog keeps its x.
     */
    public final void pushDialog(Popup dialog, boolean modal) {
        dialog.pendingRefresh = false;
        dialog.modal = modal;
        if (modal) {
            /* start off-screen and slide to the horizontal center */
            dialog.x = -dialog.width;
            dialog.targetX = Canvas.width - dialog.width >> 1;
        }

        /* prev focus */
        dialog.owner = rootContainer.getActiveChild(true);
        // The root container's focused item is stored as owner and loses its focused flag unless
        // it is the root itself.
        if (dialog.owner != rootContainer) {
            dialog.owner.setFocused(false);
        }

        /* add the dialog */
        dialogs.addElement(dialog);
        currentDialog = dialog;

        /* focus the dialog content */
        if (dialog.activeChild != null) {
            dialog.activeChild.requestFocus();
        } else {
            if (dialog.items.length > 0) {
                dialog.getDefaultChild().requestFocus();
            } else {
                dialog.requestFocus();
            }
        }
    }

    /**
     * Always pushes the dialog as modal.
     */
    public void showDialog(Popup dialog) {
        pushDialog(dialog, true);
    }

    public final void dismissCurrentDialog() {
        hideDialog(currentDialog);
    }

    /**
     * Only calls refresh; the dialog leaves dialogs later, when updateAnimations sees
     * pendingRefresh.
     */
    public static void hideDialog(Popup dialog) {
        if (dialog != null && !dialogs.isEmpty()) {
            dialog.refresh();
        }
    }

    /**
     * Unlike hideDialog, empties the list at once and returns focus to the root's default child;
     * does nothing without a root container.
     */
    public final void clearDialogs() {
        if (rootContainer != null && !dialogs.isEmpty()) {
            for (int i = 0; i < dialogs.size(); ++i) {
                Popup dialog = (Popup) dialogs.elementAt(i);
                dialog.refresh();
            }
            dialogs.removeAllElements();
            currentDialog = null;
            rootContainer.getDefaultChild().requestFocus();
        }
    }

    public static boolean isModal() {
        return false;
    }

    public void resumeDialog() {
        if (currentDialog != null) {
            currentDialog.active = false;
            currentDialog.requestFocus();
        }
    }

    public final void addContent(ScreenBase item) {
        if (rootContainer != null) {
            rootContainer.add(item);
        }
    }

    public final void removeContent(ScreenBase item) {
        if (rootContainer != null) {
            rootContainer.remove(item);
        }
    }

    public final void selectItem(ScreenBase item) {
        rootContainer.selectChild(item);
    }

    /**
     * Replaces any earlier message: a full-width bar of title height placed just above the top
     * edge (y = -height), its scroll started with 1000 ms.
     */
    public static void showMessage(String text) {
        if (Layout.styleMode == 0) {
            messageBox = new Heading(text);
        } else {
            messageBox = new Heading(text, TextFont.defaultFont);
        }
        messageBox.padding = Layout.iconInset;
        messageBox.fitMode = 1;
        messageBox.scrollMode = 1;
        messageBox.setBounds(0, 0, Canvas.width, Layout.titleBarHeight);
        messageBox.y = -messageBox.height;
        messageBox.startScroll(1000L);
    }

    public void handleMessage(String message) {
    }

    public void onEvent(Object data) {
        // data must be an Object[] whose first element is the Command that fired.
        Command c = (Command) ((Object[]) data)[0];

        switch (c.commandId) {
            case -6:
                // Command -6 toggles the text field: an empty field that is shown gets hidden and
                // removed, and a non-empty one that is absent is shown, added and focused, with
                // the palette opened when its mask is "*".
                if (textField.getText().length() == 0 && rootContainer.hasChild(textField)) {
                    textField.visible = false;
                    removeContent(textField);
                    return;
                }
                if (textField.getText().length() > 0 && !rootContainer.hasChild(textField)) {
                    textField.visible = true;
                    addContent(textField);
                    textField.requestFocus();
                    if ("*".equals(textField.getText())) {
                        new PaletteScreen(textField).show(false);
                        textField.setText("");
                    }
                }
                break;
            case -5:
                new PaletteScreen(textField).show(false);
                return;
            // Sends the trimmed text through handleMessage only when non-empty, then falls into
            // -4, which removes and empties the field.
            case -2: {
                String message = textField.getText().trim();
                if (message.length() > 0) {
                    handleMessage(message);
                }
            }
            // falls through: the field is cleared after sending
            case -4:
                removeContent(textField);
                textField.setText("");
                textField.visible = false;
                return;
            case -3: {
                // Builds a two-entry menu whose commands, -5 and -4, come back to this method.
                Vector items = new Vector(2);
                items.addElement(new Command(-5, Strings.get(17), this));
                items.addElement(new Command(-4, Strings.get(2), this));
                showPopupMenu(items, 0);
                return;
            }
            // Ids 0, 1 and 2 are the soft-button commands, replayed as presses of -6, -5 and -7,
            // each of the type that runs it (0 for -6 and -7, 1 for -5).
            case 0:
                handleKeyPress(0, -6);
                return;
            case 1:
                handleKeyPress(1, -5);
                return;
            case 2:
                handleKeyPress(0, -7);
                return;
            default:
                break;
        }
    }

    /**
     * Priority is popup menu, then top dialog, then root container; null when none exist.
     */
    public final BaseScreen getActiveContainer() {
        BaseScreen container = null;
        if (popupMenu != null) {
            container = popupMenu;
        } else if (currentDialog != null) {
            container = currentDialog;
        } else if (rootContainer != null) {
            container = rootContainer;
        }
        return container;
    }

    public final ScreenBase getRootItem(boolean deep) {
        return rootContainer.getActiveChild(true);
    }

    /**
     * Removes the first ticker whose kind is 1 and stops there.
     */
    public static void removeEffectType(int id) {
        for (int i = 0; i < animations.size(); i++) {
            Ticker anim = (Ticker) animations.elementAt(i);
            if (anim.tickDelay == 1) {
                animations.removeElement(anim);
                return;
            }
        }
    }

    /**
     * Creates empty shared lists; needed again after clears.
     */
    public static void cinitclone() {
        dialogs = new Vector();
        animations = new Vector();
    }

    /**
     * Releases all shared state; dialogs and animations become null, so paint, updateAnimations
     * and the dialog methods fail until cinitclone runs.
     */
    public static void clears() {
        headerImage = null;
        currentDialog = null;
        dialogs = null;
        messageBox = null;
        animations = null;
    }

    /**
     * Sends the key as type 0 to a focused InputField in the top dialog, else in the root container;
     * with the root, positive codes otherwise go to textField when no dialog or popup menu is
     * open.
     */
    public final boolean handleSoftKey(int keyCode) {
        if (currentDialog != null) {
            ScreenBase item = currentDialog.getActiveChild(true);
            if (item instanceof InputField) {
                return item.handleKey(0, keyCode);
            }
        } else if (rootContainer != null) {
            ScreenBase item = rootContainer.getActiveChild(true);
            if (item instanceof InputField) {
                return item.handleKey(0, keyCode);
            }
            if (textField != null && currentDialog == null && popupMenu == null && keyCode > 0) {
                return textField.handleKey(0, keyCode);
            }
        }
        return false;
    }
}
