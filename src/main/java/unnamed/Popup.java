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
	 * A fixed popup rests with its top at y = restY plus timer and is dropped once its top reaches
	 * dropY (PaletteScreen: just above the bottom edge, and the bottom edge).
	 */
	public boolean fixed;
	public int restY;
	public int dropY;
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
		Layout.paintPopupBackground(this);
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
			y = targetY = restY + timer;
			if (y >= dropY) {
				pendingRefresh = true;
			}
		}
		if (active && timer >= Canvas.height) {
			pendingRefresh = true;
		}
	}

	public final boolean pointerPressed(int px, int py) {
		if (dismissable && !contains(px, py)) {
			dismiss();
			return true;
		}
		super.pointerPressed(px, py);
		return true;
	}

	public static void showDialog(String text, Command leftCommand, Command middleCommand, Command rightCommand) {
		showDialog(text, leftCommand, middleCommand, rightCommand, false);
	}

	public static void showDialog(String text, Command leftCommand, Command middleCommand, Command rightCommand, boolean closeOthers) {
		ChoiceMenu dialog = new ChoiceMenu(text, leftCommand, middleCommand, rightCommand, 0);
		dialog.show(closeOthers);
	}

	public static void showPrompt(String text, Command leftCommand, Command middleCommand, Command rightCommand, boolean closeOthers) {
		ChoiceMenu dialog = new ChoiceMenu(text, null, middleCommand, null, 1);
		dialog.show(closeOthers);
	}

	public static void showMessage(String text) {
		showMessage(text, false);
	}

	public static void showMessage(String text, boolean closeOthers) {
		showDialog(text, null, Command.okCommand, null, closeOthers);
	}

	public static void showHelp() {
		String text = Strings.get(22);
		ChoiceMenu dialog = new ChoiceMenu(text, null, Command.backCommand, null, 2);
		dialog.show(true);
	}

	public static void showMessage(String text, Command middleCommand, Command rightCommand) {
		showDialog(text, null, middleCommand, rightCommand, true);
	}

	public static void showPrompt(String text) {
		showPrompt(text, null, Command.okCommand, null, true);
	}

	public static void closeHelp() {
		if (MenuScreen.currentDialog != null && MenuScreen.currentDialog instanceof ChoiceMenu && ((ChoiceMenu) MenuScreen.currentDialog).kind == 2) {
			MenuScreen.currentDialog.dismiss();
		}
	}

	public static InputDialog showNotice(String title, Command leftCommand, Command rightCommand, int unused) {
		InputDialog notice = new InputDialog(title, leftCommand, rightCommand == null ? Command.backCommand : rightCommand, 0);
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
