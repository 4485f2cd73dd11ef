/*
 * Floating panel presented over the current screen. It closes either at once or by sliding down
 * until update sees it past the screen height and flags pendingClose. The static helpers build an
 * AlertBox or PopupWindow with up to three commands and show it. The kind given to AlertBox is 0
 * from showDialog, 1 from showConfirm and 2 from showExitPrompt, and only kind 2 is checked here,
 * by dismissExitPrompt.
 */
package game;

public class Dialog extends ScrollList {

    public boolean autoDismiss;
    public boolean pendingClose;
    public Widget content;
    public boolean active;
    public boolean persistent;

    public Dialog() {
        this(0, 0, 0, 0);
    }

    public Dialog(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.autoDismiss = true;
        this.active = false;
        this.persistent = false;
        this.floating = true;
        this.frameStyle = 3;
    }

    /**
     * Only moves input focus to the given dialog; unlike show, it does not present it.
     */
    public final void pushScreen(Dialog dialog) {
        DisplayManager.getInstance().setFocus(dialog);
    }

    /**
     * With replaceCurrent, the current screen is dismissed first unless it is marked persistent;
     * without it, nothing is dismissed before present.
     */
    public final void show(boolean replaceCurrent) {
        if(replaceCurrent && BaseScreen.current != null && !BaseScreen.current.persistent) {
            DisplayManager.screen.dismissCurrent();
        }

        DisplayManager.screen.present(this);
    }

    public final void close() {
        BaseScreen.remove(this);
    }

    protected void drawFrame() {
        super.drawFrame();
        Layout.drawFrame(0, 0, this.width, this.height);
    }

    public void render() {
        Layout.drawPanel(this);
    }

    public void update() {
        super.update();
        // closes once it has slid past the bottom of the screen
        if(this.autoDismiss && this.position >= DisplayManager.screenHeight) {
            this.pendingClose = true;
        }

    }

    /**
     * Returns true whatever the superclass did with the touch, so callers treat it as consumed.
     */
    public final boolean handleTouch(int x, int y) {
        super.handleTouch(x, y);
        return true;
    }

    public static void showAlert(String text, Message left, Message center, Message right) {
        showDialog(text, left, center, right, false);
    }

    public static void showDialog(String text, Message left, Message center, Message right, boolean replaceCurrent) {
        (new AlertBox(text, left, center, right, 0)).show(replaceCurrent);
    }

    public static void showConfirm(String text, Message left, Message center, Message right, boolean replaceCurrent) {
        (new AlertBox(text, (Message)null, center, (Message)null, 1)).show(replaceCurrent);
    }

    public static void showMessage(String text) {
        showNotice(text, false);
    }

    public static void showNotice(String text, boolean replaceCurrent) {
        showDialog(text, (Message)null, Message.noticeAction, (Message)null, replaceCurrent);
    }

    public static void showExitPrompt() {
        (new AlertBox(Strings.get(22), (Message)null, Message.defaultAction, (Message)null, 2)).show(true);
    }

    public static void showPrompt(String text, Message center, Message right) {
        showDialog(text, (Message)null, center, right, true);
    }

    public static void showError(String text) {
        showConfirm(text, (Message)null, Message.noticeAction, (Message)null, true);
    }

    /**
     * Closes the current screen only when it is an AlertBox of kind 2, as built by showExitPrompt;
     * any other screen stays open.
     */
    public static void dismissExitPrompt() {
        if(BaseScreen.current != null && BaseScreen.current instanceof AlertBox && ((AlertBox)BaseScreen.current).kind == 2) {
            BaseScreen.current.close();
        }

    }

    public static PopupWindow createWindow(String text, Message left, Message center, int kind) {
        PopupWindow window;
        (window = new PopupWindow(text, left, center == null?Message.defaultAction:center, 0)).show(true);
        return window;
    }

    /**
     * With autoDismiss, the target is set to the screen height so the dialog slides down until
     * update flags it; otherwise it is flagged at once.
     */
    public final void requestClose() {
        if(this.autoDismiss) {
            this.targetPosition = DisplayManager.screenHeight;
        } else {
            this.pendingClose = true;
        }

    }

}
