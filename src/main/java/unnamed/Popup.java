package unnamed;

public class Popup extends BaseScreen {
	public boolean active = true,
				   pendingRefresh,
				   visible = false,
				   persistent = false;
	public ScreenBase owner;
	/**
	 * Set by MenuScreen.pushDialog (and by the popups themselves); nothing reads it in this layer.
	 */
	public boolean modal;
	/**
	 * How far the popup has slid down, and where update moves it to; refresh sets closeTime to
	 * Canvas.height, and once timer reaches it the popup is dropped.
	 */
	public int timer;
	public int closeTime;
	/**
	 * A fixed popup rests with its top at y = left plus timer and is dropped once its top reaches
	 * right (PaletteScreen: just above the bottom edge, and the bottom edge).
	 */
	public boolean fixed;
	public int left;
	public int right;
	/**
	 * A tap outside the popup closes it.
	 */
	public boolean dismissable;
	/**
	 * Set by PopupPanel, which paints its own bubble; nothing reads it in this layer.
	 */
	public boolean opaque;

	public Popup() {
		this(0, 0, 0, 0);
	}

	public Popup(int x, int y, int width, int height) {
		super(x, y, width, height);
		modal = true;
		frameStyle = 3;
	}

	public final void addPopup(Popup popup) {
		Canvas.getCurrentScreen().setFocus(popup);
	}

	public final void show(boolean closeOthers) {
		// Shown again after sliding out (Npc reuses its menu): back to where it was placed.
		if (closeTime == Canvas.height) {
			y = targetY -= timer;
			timer = closeTime = 0;
		}
		if (closeOthers && MenuScreen.currentDialog != null && !MenuScreen.currentDialog.persistent) Canvas.getCurrentScreen().dismissCurrentDialog();
		Canvas.getCurrentScreen().showDialog(this);
	}

	public final void dismiss() {
		MenuScreen.hideDialog(this);
	}

	protected void paintBorder() {
		super.paintBorder();
		Layout.drawFrame(0, 0, width, height);
	}

	public void paintBackground() {
		Layout.paintTextField(this);
	}

	public void update() {
		super.update();
		if (timer != closeTime) {
			int step = approach(timer, closeTime) - timer;
			timer += step;
			y += step;
			targetY += step;
		}
		if (fixed) {
			y = targetY = left + timer;
			if (y >= right) {
				pendingRefresh = true;
			}
		}
		if (active && timer >= Canvas.height) {
			pendingRefresh = true;
		}
	}

	public final boolean pointerPressed(int action, int key) {
		if (dismissable && !contains(action, key)) {
			dismiss();
			return true;
		}
		super.pointerPressed(action, key);
		return true;
	}

	public static void showDialog(String clearLabel, Command text2, Command leftCommand2, Command rightCommand2) {
		showDialog(clearLabel, text2, leftCommand2, rightCommand2, false);
	}

	public static void showDialog(String clearLabel, Command leftCommand2, Command middleCommand2, Command rightCommand2, boolean clearLabelBool1) {
		ChoiceMenu dialog = new ChoiceMenu(clearLabel, leftCommand2, middleCommand2, rightCommand2, 0);
		dialog.show(clearLabelBool1);
	}

	public static void showPrompt(String clearLabel, Command leftCommand2, Command middleCommand2, Command rightCommand2, boolean clearLabelBool) {
		ChoiceMenu dialog = new ChoiceMenu(clearLabel, null, middleCommand2, null, 1);
		dialog.show(clearLabelBool);
	}

	public static void showMessage(String clearLabel) {
		showMessage(clearLabel, false);
	}

	public static void showMessage(String clearLabel, boolean clearLabelBool) {
		showDialog(clearLabel, null, Command.okCommand, null, clearLabelBool);
	}

	public static void showHelp() {
		String text = Strings.get(22);
		ChoiceMenu dialog = new ChoiceMenu(text, null, Command.backCommand, null, 2);
		dialog.show(true);
	}

	public static void showMessage(String clearLabel, Command leftCommand2, Command selectCommand2) {
		showDialog(clearLabel, null, leftCommand2, selectCommand2, true);
	}

	public static void showPrompt(String clearLabel) {
		showPrompt(clearLabel, null, Command.okCommand, null, true);
	}

	public static void closeHelp() {
		if (MenuScreen.currentDialog != null && MenuScreen.currentDialog instanceof ChoiceMenu && ((ChoiceMenu) MenuScreen.currentDialog).kind == 2) {
			MenuScreen.currentDialog.dismiss();
		}
	}

	public static InputDialog showNotice(String clearLabel, Command leftCommand2, Command selectCommand2, int clearLabelBool) {
		InputDialog notice = new InputDialog(clearLabel, leftCommand2, selectCommand2 == null ? Command.backCommand : selectCommand2, 0);
		notice.show(true);
		return notice;
	}

	public final void refresh() {
		if (active) {
			closeTime = Canvas.height;
		} else {
			pendingRefresh = true;
		}
	}
}
