/*
 * A UI component: a box at x, y in its parent's content area (or on the screen when it has no
 * parent) that slides toward targetX, targetY in update. paint translates to the box, clips to it
 * and calls paintBackground, then paintContent translated by border + padding, then paintBorder.
 * It holds three soft-key commands; a command left null is taken from the parent. A focusable
 * component takes focus and the pressed state on a tap, and its center command runs on release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScreenBase {
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Where update slides x and y; setPosition and setBounds set both.
     */
    public int targetX;
    public int targetY;
    public int padding;
    public int border;
    /**
     * Size of the content inside padding and border; for a container, the extent of its children.
     */
    public Size preferredSize = new Size();
    /**
     * The container holding this component, or null.
     */
    public BaseScreen parent;
    /**
     * A hidden component is not painted, hit or focused.
     */
    public boolean visible = true;
    public boolean focusable;
    public boolean focused;
    public boolean pressed;
    /**
     * The container focuses this child first when nothing inside it had the focus yet.
     */
    public boolean initialFocus;
    /**
     * Style id of the frame (set by ChoiceItem, Popup and PaletteScreen).
     */
    public int frameStyle;
    public Command leftCommand;
    /**
     * The center command, run by the fire key or a tap.
     */
    public Command command;
    public Command rightCommand;
    /**
     * Notified with {null, this component} each time it gains focus.
     */
    public Callback listener;

    public ScreenBase() {
    }

    public void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public void setPosition(int x, int y) {
        this.x = targetX = x;
        this.y = targetY = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The point is in the coordinates x and y are given in.
     */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public void paint() {
        Graphics g = Canvas.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        paintBackground();
        int inset = border + padding;
        g.translate(inset, inset);
        paintContent();
        g.translate(-inset, -inset);
        paintBorder();
        g.translate(-x, -y);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void paintBackground() {
    }

    public void paintContent() {
    }

    protected void paintBorder() {
    }

    /**
     * Slides x and y half way to the target each call, by at least one pixel.
     */
    public void update() {
        x = approach(x, targetX);
        y = approach(y, targetY);
    }

    protected static int approach(int from, int to) {
        int step = (to - from) / 2;
        if (step == 0) {
            return to;
        }
        return from + step;
    }

    /**
     * type 0 is a press, 1 a release; returns true when the key was used.
     */
    public boolean handleKey(int type, int keyCode) {
        return false;
    }

    /**
     * A tap on a focusable component focuses it and marks it pressed.
     */
    public boolean pointerPressed(int px, int py) {
        if (!canFocus()) {
            return false;
        }
        requestFocus();
        pressed = true;
        return true;
    }

    /**
     * Drags go to the parent, which may scroll.
     */
    public void pointerDragged(int px, int py) {
        if (parent != null) {
            parent.pointerDragged(px, py);
        }
    }

    /**
     * Releasing a pressed component runs its center command.
     */
    public void pointerReleased(int px, int py) {
        if (pressed) {
            pressed = false;
            Command cmd = getMiddleCommand();
            if (cmd != null) {
                cmd.onEvent(new Object[]{cmd, this});
            }
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean canFocus() {
        return visible && focusable;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Focuses this component through MenuScreen.setFocus when it is on the shown screen (in its
     * root container, top dialog or popup menu); otherwise it is only recorded as the focus of its
     * containers, to hold when that screen is shown.
     */
    public void requestFocus() {
        MenuScreen screen = Canvas.getCurrentScreen();
        ScreenBase top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        if (screen != null && (top == screen.rootContainer || top == MenuScreen.currentDialog || top == screen.popupMenu)) {
            screen.setFocus(this);
            return;
        }
        if (top != this && ((BaseScreen) top).activeChild != null) {
            ((BaseScreen) top).activeChild.setFocused(false);
        }
        setFocused(true);
        for (BaseScreen p = parent; p != null; p = p.parent) {
            p.activeChild = this;
        }
    }

    /**
     * Called by MenuScreen.setFocus after this component got the focus.
     */
    public void activate() {
        if (listener != null) {
            listener.onEvent(new Object[]{null, this});
        }
    }

    /**
     * Called by MenuScreen.setFocus when the focus moved away.
     */
    public void deactivate() {
    }

    public Command getLeftCommand() {
        if (leftCommand == null && parent != null) {
            return parent.getLeftCommand();
        }
        return leftCommand;
    }

    public Command getMiddleCommand() {
        if (command == null && parent != null) {
            return parent.getMiddleCommand();
        }
        return command;
    }

    public Command getRightCommand() {
        if (rightCommand == null && parent != null) {
            return parent.getRightCommand();
        }
        return rightCommand;
    }
}
