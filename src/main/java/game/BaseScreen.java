/*
 * Provides the base screen, which owns a root ScrollList, an optional row of three soft-key
 * buttons, a popup menu and a stack of dialogs, an alert banner and timer tasks that all screens
 * share. Key and pointer input goes to the active container, checked in the order popup, then
 * dialog, then root; the soft-key dispatchers fire the focused item's command first, then the
 * container's, then the screen's own. tick must run every frame to update dialogs, the alert and
 * timers and to drop closed dialogs, while paint draws the frame in layers. The shared vectors are
 * created by cinitclone in the static initializer and set to null by clears, so tick, paint and
 * the dialog methods need cinitclone to run again after clears. showScreen records the screen
 * being left in history so returnToPrevious can slide back to it.
 */
package game;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseScreen
    implements EventListener
{

    public boolean active;
    /**
     * Screens pushed by showScreen when it is called with anim true, and popped by
     * returnToPrevious.
     */
    public Stack history;
    public String screenId;
    /**
     * Commands at screen level, fired by the dispatch methods only when neither the focused item
     * nor the active container has a command of its own.
     */
    public Message leftCommand;
    public Message middleCommand;
    public Message rightCommand;
    /**
     * The three buttons exist only when the screen is built with soft keys; otherwise they stay
     * null, and the pointer handlers check for that.
     */
    private Form leftButton;
    private Form middleButton;
    private Form rightButton;
    /**
     * One image shared by all screens, built by createTitleBar only while it is null and rebuilt
     * by onResize.
     */
    public static Image titleBar;
    /**
     * Used by handle(): it is added to the root only while it holds text and is removed again once
     * it is submitted or cancelled.
     */
    public Checkbox textInput;
    /**
     * Non-null while a popup is open; getActiveContainer then sends input to it ahead of any
     * dialog or the root.
     */
    public Tab popupMenu;
    protected ScrollList rootContainer;
    public boolean repaintPending;
    public Renderer font;
    /**
     * When set, drag and release events go to this form instead of the focused item, and
     * handlePointerReleased clears it.
     */
    public Form dragTarget;
    /**
     * The last element of dialogs, or null when none is open.
     */
    public static Dialog currentDialog;
    public static Vector dialogs;
    /**
     * A single banner shared by all screens, replaced on each showMessage; the data of its action
     * holds a key code as an Integer, which handleKeyPress compares against.
     */
    public static MenuTitle alert;
    public static Vector timers;
    private boolean softKeysEnabled;
    /**
     * When non-null, paint draws a title bar that carries this text.
     */
    public String statusText;

    public BaseScreen()
    {
        this(false);
    }

    /**
     * Without soft keys the root container is not created here, which is why many methods check it
     * for null.
     */
    public BaseScreen(boolean useSoftKeys)
    {
        repaintPending = false;
        softKeysEnabled = false;
        history = new Stack();
        active = false;
        if(useSoftKeys)
        {
            rootContainer = new ScrollList(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
            softKeysEnabled = true;
            createTitleBar();
            // three soft-key buttons along the bottom edge
            leftButton = new Form();
            leftButton.setBounds(0, DisplayManager.screenHeight - Layout.buttonSize, DisplayManager.screenWidth / 3, Layout.buttonSize);
            middleButton = new Form();
            middleButton.setBounds(DisplayManager.screenWidth / 3, DisplayManager.screenHeight - Layout.buttonSize, DisplayManager.screenWidth / 3, Layout.buttonSize);
            rightButton = new Form();
            rightButton.setBounds((DisplayManager.screenWidth << 1) / 3, DisplayManager.screenHeight - Layout.buttonSize, DisplayManager.screenWidth / 3, Layout.buttonSize);
            // Command ids 0, 1 and 2 have this screen as listener, so a tapped button ends up in
            // handle(), which replays it as a key event.
            leftButton.command = new Message(0, "", this);
            middleButton.command = new Message(1, "", this);
            rightButton.command = new Message(2, "", this);
            leftButton.selectable = false;
            middleButton.selectable = false;
            rightButton.selectable = false;
        }
        font = FontRenderer.defaultFont;
    }

    public final void tick()
    {
        // Removing a dialog shifts the next one down into index i, so that dialog is not updated
        // until the next tick.
        for(int i = 0; i < dialogs.size(); i++)
        {
            Dialog d = (Dialog)dialogs.elementAt(i);
            d.update();
            if(d.pendingClose)
            {
                dialogs.removeElement(d);
                // Focus goes to the new top dialog, or back to the root when no dialog is left.
                if(dialogs.isEmpty())
                {
                    currentDialog = null;
                    if(rootContainer != null)
                        rootContainer.getRoot().activate();
                } else
                {
                    currentDialog = (Dialog)dialogs.lastElement();
                    currentDialog.getRoot().activate();
                }
            }
        }

        if(alert != null)
            alert.update();
        int n = 0;
        // The index moves on only when a task stays in the list; a task whose done flag is false
        // is removed, and the next task shifts into slot n. update runs only on tasks whose done
        // flag is true.
        while(n < timers.size()) 
        {
            Task t = (Task)timers.elementAt(n);
            if(t != null && t.done)
                t.update(System.currentTimeMillis());
            if(t.done)
                n++;
            else
                timers.removeElement(t);
        }
    }

    public void onResize()
    {
        // Resets the root to fill the screen and moves the soft-key buttons to the thirds given by
        // DisplayManager.
        if(rootContainer != null)
        {
            rootContainer.width = DisplayManager.screenWidth;
            rootContainer.height = DisplayManager.screenHeight;
            if(softKeysEnabled)
            {
                rightButton.width = middleButton.width = leftButton.width = DisplayManager.oneThirdWidth;
                rightButton.height = middleButton.height = leftButton.height = DisplayManager.oneThirdWidth;
                middleButton.posX = DisplayManager.oneThirdWidth;
                rightButton.posX = DisplayManager.twoThirdsWidth;
                rightButton.posY = middleButton.posY = leftButton.posY = DisplayManager.screenHeight - Layout.buttonSize;
            }
        }
        // createTitleBar builds an image only when titleBar is null, so it must be cleared first
        // for the bar to be redrawn at the new width.
        titleBar = null;
        createTitleBar();
    }

    public final void slide(int direction)
    {
        showScreen(direction, false);
    }

    /**
     * Direction -1 places the root one screen width to the left, 1 places it one width to the
     * right, and any other value keeps its position.
     */
    public void showScreen(int direction, boolean anim)
    {
        if(DisplayManager.getCurrentScreen() != this)
        {
            switch(direction)
            {
            case -1: 
                if(rootContainer != null)
                    rootContainer.posX = -DisplayManager.screenWidth;
                break;

            case 1:
                if(rootContainer != null)
                    rootContainer.posX = DisplayManager.screenWidth;
                break;

            default:
                break;
            }
            // History is recorded only when anim is true, so slide() and returnToPrevious never
            // push; the current screen is pushed when history is empty, when its top is a
            // different screen, or when its top holds another screenId. A top that is the current
            // screen itself is not pushed again.
            if(anim && (history.empty() || history.peek() != DisplayManager.getCurrentScreen() || ((BaseScreen)history.peek()).screenId != DisplayManager.getCurrentScreen().screenId))
            {
                // The popup of the screen being left is closed before it is stored, so it is not
                // open when that screen is shown again.
                if(DisplayManager.getCurrentScreen().popupMenu != null)
                    DisplayManager.getCurrentScreen().hidePopupMenu();
                history.push(DisplayManager.getCurrentScreen());
            }
        }
        ImageUtil.clearCache();
        DisplayManager.setCurrentScreen(this);
        // Every dialog that is not hidden is asked to close and flagged pendingClose, so the next
        // tick removes it. The loop runs from the last dialog to the first.
        if(!dialogs.isEmpty())
        {
            for(int i = dialogs.size(); --i >= 0;)
                if(!((Dialog)dialogs.elementAt(i)).hidden)
                {
                    closeDialog((Dialog)dialogs.elementAt(i));
                    ((Dialog)dialogs.elementAt(i)).pendingClose = true;
                }

        }
    }

    public final void returnToPrevious(BaseScreen oldScreen)
    {
        if(!history.empty())
        {
            // Shown with direction -1 and no animation flag, so going back never pushes the screen
            // being left.
            BaseScreen screen = (BaseScreen)history.pop();
            screen.showScreen(-1, false);
        }
    }

    /**
     * Static, because the image is shared by every screen; ImageUtil caching is turned off for
     * this single draw and turned on again afterwards. A black top line and a light line under it
     * are drawn over the box.
     */
    private static void createTitleBar()
    {
        if(titleBar == null)
        {
            titleBar = Image.createImage(DisplayManager.screenWidth, Layout.titleBarHeight);
            Graphics g = titleBar.getGraphics();
            ImageUtil.cachingEnabled = false;
            ImageUtil.drawRoundedBox(g, Layout.panelColor, Layout.bgColor, 0, 0, DisplayManager.screenWidth, Layout.titleBarHeight, 0, -10, DisplayManager.screenWidth, 10 + Layout.titleBarHeight);
            ImageUtil.cachingEnabled = true;
            g.setColor(0);
            g.drawLine(0, 0, DisplayManager.screenWidth, 0);
            g.setColor(Layout.lightColor);
            g.drawLine(0, 1, DisplayManager.screenWidth, 1);
        }
    }

    public void paint()
    {
        // Undoes any translation and clip left from earlier drawing, so every layer starts from
        // the screen origin.
        DisplayManager.graphics.translate(-DisplayManager.graphics.getTranslateX(), -DisplayManager.graphics.getTranslateY());
        DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
        // Layers are drawn in this order, each over the last: background, content, status bar,
        // alert, soft keys, then timer tasks.
        paintBackground();
        paintContent();
        if(statusText != null)
            Layout.drawTitleBar(statusText);
        if(alert != null)
            alert.draw();
        if(softKeysEnabled)
            Layout.drawPage(this);
        for(int j = 0; j < timers.size(); j++)
        {
            Task t = (Task)timers.elementAt(j);
            // A locked task may draw over the whole screen; any other task is clipped to keep
            // clear of the soft-key strip, which is buttonSize tall.
            if(t != null && t.done)
            {
                if(t.locked)
                    DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
                else
                    DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight - Layout.buttonSize);
                t.process();
            }
        }

        // The clip is restored to the full screen for whatever draws next.
        DisplayManager.graphics.setClip(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
    }

    public void paintContent()
    {
        if(rootContainer != null)
            rootContainer.draw();
        if(!dialogs.isEmpty())
        {
            // Dialogs are drawn from first to last so the top dialog covers the ones below it; the
            // extra size check stops the loop if the list shrinks while drawing.
            int size = dialogs.size();
            for(int i = 0; i < size; i++)
                if(i < dialogs.size())
                    ((Dialog)dialogs.elementAt(i)).draw();

        }
        if(popupMenu != null)
            popupMenu.draw();
    }

    public void onShow()
    {
        if(rootContainer != null)
            rootContainer.update();
    }

    public boolean handleKeyPress(int state, int key)
    {
        // A key that matches the alert action is taken on every state but fires only on state 1.
        if(alert != null && alert.action != null && key == ((Integer)alert.action.data).intValue())
        {
            if(state == 1)
            {
                alert.action.fire(new Message[] {
                    alert.action
                });
            }
            return true;
        }
        // Key -5 on state 1 with no popup open runs the middle action; with a popup open it falls
        // through to the popup's own key handling.
        if(state == 1 && key == -5 && popupMenu == null)
        {
            dispatchMiddle(getActiveContainer());
            return true;
        }
        // Keys -6 and -7 are taken on every state, but the left and right actions run only on
        // state 0.
        if(key == -6)
        {
            if(state == 0)
            {
                ScrollList target = getActiveContainer();
                dispatchLeft(target);
            }
            return true;
        }
        if(key == -7)
        {
            if(state == 0)
            {
                ScrollList target = getActiveContainer();
                dispatchRight(target);
            }
            return true;
        }
        // Any other key goes to the active container; the result is false when there is none.
        ScrollList target = getActiveContainer();
        if(target != null)
            return target.handleKey(state, key);
        else
            return false;
    }

    public void paintBackground()
    {
        DisplayManager.graphics.setColor(Layout.bgColor);
        DisplayManager.graphics.fillRect(0, 0, DisplayManager.screenWidth, DisplayManager.screenHeight);
    }

    public final void setStatusText(String text)
    {
        statusText = text;
    }

    public void handlePointerPressed(int x, int y)
    {
        // A press only marks a button; its command fires in handlePointerReleased, and only if the
        // release lands inside the same button.
        if(leftButton != null && leftButton.contains(x, y))
        {
            leftButton.pressed = true;
            return;
        }
        if(middleButton != null && middleButton.contains(x, y))
        {
            middleButton.pressed = true;
            return;
        }
        if(rightButton != null && rightButton.contains(x, y))
        {
            rightButton.pressed = true;
            return;
        }
        ScrollList target = getActiveContainer();
        if(target != null)
        {
            target.handlePointer(x, y);
            // A tap outside an open popup calls Tab.hide() after the container has handled the
            // tap.
            if(popupMenu != null && !popupMenu.contains(x, y))
                Tab.hide();
        }
    }

    public void handlePointerDragged(int x, int y)
    {
        if(dragTarget == null)
        {
            // Dialog comes before popup here, unlike the order used by getActiveContainer.
            Form focusedItem = null;
            if(currentDialog != null)
                focusedItem = currentDialog.getFocusedItem(true);
            else
            if(popupMenu != null)
                focusedItem = popupMenu.getFocusedItem(true);
            else
            if(rootContainer != null)
                focusedItem = rootContainer.getFocusedItem(true);
            if(focusedItem != null)
                focusedItem.dragTo(x, y);
        } else
        {
            dragTarget.dragTo(x, y);
        }
    }

    public void handlePointerReleased(int x, int y)
    {
        if(leftButton != null && leftButton.pressed && leftButton.contains(x, y))
        {
            leftButton.pressed = false;
            ScrollList target = getActiveContainer();
            dispatchLeft(target);
            return;
        }
        if(middleButton != null && middleButton.pressed && middleButton.contains(x, y))
        {
            middleButton.pressed = false;
            ScrollList target = getActiveContainer();
            dispatchMiddle(target);
            return;
        }
        if(rightButton != null && rightButton.pressed && rightButton.contains(x, y))
        {
            rightButton.pressed = false;
            ScrollList target = getActiveContainer();
            dispatchRight(target);
            return;
        }
        if(dragTarget != null)
        {
            dragTarget.release(x, y);
            dragTarget = null;
            return;
        }
        // When no button or drag target takes the release, it goes to the focused item of the
        // active container, if there is one.
        ScrollList target = getActiveContainer();
        if(target != null)
        {
            Form hotItem = target.getFocusedItem(true);
            hotItem.release(x, y);
        }
    }

    /**
     * A focused item takes priority: if it has no left command, the screen's command is tried
     * next, and the container's command is used only when nothing is focused. Commands receive
     * {command, source}; handle() reads element 0 as the Message.
     */
    private void dispatchLeft(ScrollList container)
    {
        if(container != null)
        {
            Form focused = container.getFocusedItem(true);
            if(focused != null)
            {
                focused.pressed = false;
                Message command = focused.getLeftCommand();
                if(command != null)
                {
                    command.fire(new Object[] {
                        command, focused
                    });
                    return;
                }
            } else
            if(container.leftCommand != null)
            {
                container.leftCommand.fire(new Object[] {
                    container.leftCommand, container
                });
                return;
            }
        }
        // The screen-level left command fires only when no dialog and no popup is open; the middle
        // and right commands require only that no dialog is open.
        if(currentDialog == null && popupMenu == null && leftCommand != null)
            leftCommand.fire(new Object[] {
                leftCommand, leftButton
            });
    }

    private void dispatchMiddle(ScrollList container)
    {
        if(container != null)
        {
            Form focused = container.getFocusedItem(true);
            if(focused != null)
            {
                focused.pressed = false;
                Message command = focused.getMiddleCommand();
                if(command != null)
                {
                    // The popup is hidden before the command fires, so the command runs with the
                    // menu closed and focus handed back.
                    if(popupMenu != null)
                    {
                        System.out.println(new StringBuffer().append(toString()).append("Hide menu khi focus").toString());
                        hidePopupMenu();
                    }
                    command.fire(new Object[] {
                        command, focused
                    });
                    return;
                }
            } else
            if(container.middleCommand != null)
            {
                if(popupMenu != null)
                    hidePopupMenu();
                container.middleCommand.fire(new Object[] {
                    container.middleCommand, container
                });
                return;
            }
        }
        if(currentDialog == null && middleCommand != null)
            middleCommand.fire(new Object[] {
                middleCommand, middleButton
            });
    }

    private void dispatchRight(ScrollList container)
    {
        if(container != null)
        {
            Form focused = container.getFocusedItem(true);
            if(focused != null)
            {
                focused.pressed = false;
                Message command = focused.getRightCommand();
                if(command != null)
                {
                    command.fire(new Object[] {
                        command, focused
                    });
                    return;
                }
            } else
            if(container.rightCommand != null)
            {
                container.rightCommand.fire(new Object[] {
                    container.rightCommand, container
                });
                return;
            }
        }
        if(currentDialog == null && rightCommand != null)
            rightCommand.fire(new Object[] {
                rightCommand, rightButton
            });
    }

    public final void showPopupMenu(Vector commands, int index)
    {
        // A null or empty list is ignored. The first call creates the menu, remembers the focused
        // item so focus can go back to it, adds the menu to the root and activates it; later calls
        // while it is open only swap the commands and mark it as changed.
        if(commands != null && !commands.isEmpty())
        {
            if(popupMenu == null)
            {
                popupMenu = new Tab();
                popupMenu.returnFocus = rootContainer.getFocusedItem(true);
                popupMenu.setCommands(commands, index);
                rootContainer.addItem(popupMenu);
                popupMenu.activate();
                return;
            }
            popupMenu.setCommands(commands, index);
            popupMenu.changed = true;
        }
    }

    /**
     * Needs rootContainer to be non-null. Focus goes back to the remembered item only if that item
     * is still enabled and no dialog is open.
     */
    public final void hidePopupMenu()
    {
        rootContainer.removeItem(popupMenu);
        if(popupMenu != null && popupMenu.returnFocus != null && popupMenu.returnFocus.enabled && currentDialog == null)
            popupMenu.returnFocus.activate();
        popupMenu = null;
    }

    // Walks up the parent chain and lets each focusable container select the child on the path.
    private void updateFocusPath(Form item)
    {
        for(Form parent = item.next; parent != null; parent = parent.next)
        {
            if(parent.isFocusable() && (parent instanceof ScrollList))
                ((ScrollList)parent).selectChild(item);
            // Moving item up one level at each step makes each container select its direct child:
            // for item in list A inside list B, A selects item and B then selects A.
            item = parent;
        }

    }

    public final void setFocus(Form f)
    {
        if(f == null)
            return;
        // Acts on the top dialog when one is open, otherwise on the root; if the container itself
        // is the focused item, nothing is deactivated.
        ScrollList target = currentDialog == null ? rootContainer : currentDialog;
        if(target == null)
            return;
        Form current = target.getFocusedItem(true);
        if(current != target)
            current.setActive(false);
        if(f != null)
        {
            f.setActive(true);
            // Every ScrollList ancestor's focusedChild is set to f itself; updateFocusPath then
            // lets each ancestor select its direct child.
            for(Form ancestor = f.next; ancestor != null; ancestor = ancestor.next)
                if(ancestor instanceof ScrollList)
                    ((ScrollList)ancestor).focusedChild = f;

            // The old item gets onLostFocus before the new one gets onGainFocus.
            if(current != null)
                current.onLostFocus();
            if(f != null)
            {
                updateFocusPath(f);
                f.onGainFocus();
            }
        }
    }

    public final void showDialog(Dialog dialog, boolean animate)
    {
        dialog.pendingClose = false;
        dialog.autoDismiss = animate;
        if(animate)
        {
            dialog.posX = -dialog.width;
            // Starts fully off the left edge and sets the target to the centre; since >> binds
            // more loosely than -, a 240-wide screen and a 200-wide dialog give posX -200 and
            // targetX (240-200)>>1 = 20.
            dialog.targetX = DisplayManager.screenWidth - dialog.width >> 1;
        }
        // Remembers the root's focused item and deactivates it. Needs rootContainer to be
        // non-null.
        dialog.content = rootContainer.getFocusedItem(true);
        if(dialog.content != rootContainer)
            dialog.content.setActive(false);
        dialogs.addElement(dialog);
        currentDialog = dialog;
        // Focus inside the dialog goes to its remembered child, otherwise to its first child,
        // otherwise to the dialog itself.
        if(dialog.focusedChild != null)
        {
            dialog.focusedChild.activate();
            return;
        }
        if(dialog.children.length > 0)
        {
            dialog.children[0].activate();
            return;
        } else
        {
            dialog.activate();
            return;
        }
    }

    public void showDialog(Dialog dialog)
    {
        showDialog(dialog, true);
    }

    public final void hideCurrentDialog()
    {
        closeDialog(currentDialog);
    }

    /**
     * Only asks the dialog to close; tick takes it out of dialogs once its pendingClose flag is
     * set.
     */
    public static void closeDialog(Dialog dialog)
    {
        if(dialog != null && !dialogs.isEmpty())
        {
            dialog.requestClose();
            return;
        }
        return;
    }

    public final void closeAllDialogs()
    {
        // Unlike closeDialog, this empties the list at once and gives focus back to the root; it
        // does nothing when there is no root.
        if(rootContainer != null && !dialogs.isEmpty())
        {
            for(int i = 0; i < dialogs.size(); i++)
                ((Dialog)dialogs.elementAt(i)).requestClose();

            dialogs.removeAllElements();
            currentDialog = null;
            rootContainer.getRoot().activate();
            return;
        }
        return;
    }

    public void update()
    {
    }

    public final boolean routeKey(int keyCode)
    {
        // With a dialog open, only a focused Checkbox inside it gets the key. Otherwise the root's
        // focused Checkbox gets it, then textInput takes positive key codes when no popup is open.
        if(currentDialog != null)
        {
            Form target = currentDialog.getFocusedItem(true);
            if(target instanceof Checkbox)
                return target.handleKey(0, keyCode);
        } else
        if(rootContainer != null)
        {
            Form target = rootContainer.getFocusedItem(true);
            if(target instanceof Checkbox)
                return target.handleKey(0, keyCode);
            if(textInput != null && currentDialog == null && popupMenu == null && keyCode > 0)
                return textInput.handleKey(0, keyCode);
        }
        return false;
    }

    public static boolean isSpecialMode()
    {
        return false;
    }

    public void resumeDialog()
    {
        if(currentDialog != null)
        {
            // Clears the repaint flag of the top dialog and gives it focus again.
            currentDialog.repaint = false;
            currentDialog.activate();
        }
    }

    public final void addItem(Form item)
    {
        if(rootContainer != null)
            rootContainer.addItem(item);
    }

    public final void removeItem(Form item)
    {
        if(rootContainer != null)
            rootContainer.removeItem(item);
    }

    public final void selectItem(Form item)
    {
        rootContainer.selectItem(item);
    }

    public static void showMessage(String text)
    {
        // When darkTheme is 0 the plain constructor is used; otherwise the default font is passed
        // in explicitly.
        if(Layout.darkTheme == 0)
            alert = new MenuTitle(text);
        else
            alert = new MenuTitle(text, FontRenderer.defaultFont);
        alert.padding = Layout.iconInset;
        alert.layoutMode = 1;
        alert.scrollStep = 1;
        alert.setBounds(0, 0, DisplayManager.screenWidth, Layout.alertHeight);
        // The banner is as wide as the screen and starts just above its top edge, with its height
        // equal to alertHeight.
        alert.posY = -alert.height;
        alert.startScroll(1000L);
    }

    public void onText(String text)
    {
    }

    public void handle(Object event)
    {
        // The event is an Object[] whose first element is the Message fired by a command; its id
        // selects the action.
        Message message = (Message)((Object[])event)[0];
        switch(message.id)
        {
        case -6:
            // Toggles the text field in the root: it is removed when empty and shown, or added and
            // focused when it holds text and is not shown. A value of "*" opens MainMenu and
            // clears the field.
            if(textInput.getText().length() == 0 && rootContainer.containsItem(textInput))
            {
                textInput.checked = false;
                removeItem(textInput);
                return;
            }
            if(textInput.getText().length() > 0 && !rootContainer.containsItem(textInput))
            {
                textInput.checked = true;
                addItem(textInput);
                textInput.activate();
                if("*".equals(textInput.value))
                {
                    new MainMenu(textInput).open(false);
                    textInput.clear();
                }
            }
            break;

        case -5: 
            new MainMenu(textInput).open(false);
            return;

        case -2:
        {
            // Trimmed text is passed to onText only when it is not empty.
            String userInput = textInput.getText().trim();
            if(userInput.length() > 0)
                onText(userInput);
        }
            // falls through: the input is cleared after submitting
        case -4: 
            removeItem(textInput);
            textInput.setText("");
            textInput.checked = false;
            return;

        case -3: 
        {
            // Builds a two-entry popup whose commands, -5 and -4, have this screen as listener, so
            // choosing one comes back to this method.
            Vector commandList = new Vector(2);
            Message msg = new Message(-5, Strings.get(17), this);
            commandList.addElement(msg);
            msg = new Message(-4, Strings.get(2), this);
            commandList.addElement(msg);
            showPopupMenu(commandList, 0);
            return;
        }

        // Soft-key button messages 0, 1 and 2 are replayed as key events -6, -5 and -7, each with
        // the state that runs it (0 for -6 and -7, 1 for -5).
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
     * The priority is popup, then dialog, then root; the result is null when none of them exists.
     */
    public final ScrollList getActiveContainer()
    {
        ScrollList container = null;
        if(popupMenu != null)
            container = popupMenu;
        else
        if(currentDialog != null)
            container = currentDialog;
        else
        if(rootContainer != null)
            container = rootContainer;
        return container;
    }

    public final Form getFocusedItem(boolean focused)
    {
        // Always asks the root container, whatever the argument and whether or not a dialog is
        // open.
        return rootContainer.getFocusedItem(true);
    }

    public static void removeTimer(int timerId)
    {
        for(int i = 0; i < timers.size(); i++)
        {
            Task t = (Task)timers.elementAt(i);
            if(t.id == timerId)
            {
                timers.removeElement(t);
                return;
            }
        }

    }

    public static void cinitclone()
    {
        dialogs = new Vector();
        timers = new Vector();
    }

    /**
     * Drops all state shared across screens; cinitclone must run before tick, paint or the dialog
     * methods are used again.
     */
    public static void clears()
    {
        titleBar = null;
        currentDialog = null;
        dialogs = null;
        alert = null;
        timers = null;
    }

    static 
    {
        // Registers class id 20 with Static and creates the shared vectors before any screen is
        // built.
        Static.regClass(20);
        cinitclone();
    }
}
