package unnamed;

public class Popup extends BaseScreen {
	public boolean active = true,
				   pendingRefresh,
				   visible = false,
				   dirty = false;
	public ScreenBase owner;

	public Popup() {
		this(0, 0, 0, 0);
	}

	public Popup(int x, int y, int width, int height) {
		super(x, y, width, height);
		modal = true;
		layoutMode = 3;
	}

	public final void addPopup(Popup popup) {
		Canvas.getCurrentScreen().addPopup(this);
	}

	public final void show(boolean closeOthers) {
		if (closeOthers && MenuScreen.current != null && !MenuScreen.current.dirty) Canvas.getCurrentScreen().closeMenu();
		Canvas.getCurrentScreen().push(this);
	}

	public final void dismiss() {
		MenuScreen.remove(this);
	}

	protected void paintBack() {
		super.paintBack();
		Layout.drawFrame(0, 0, width, height);
	}

	public void paint() {
		Layout.paint(this);
	}

	public void update() {
		super.update();
		if (active && timer >= Canvas.height) {
			pendingRefresh = true;
		}
	}

	public final boolean handleInput(int action, int key) {
		super.handleInput(action, key);
		return true;
	}

	public static void showDialog(String clearLabel, Command2 text2, Command2 leftCommand2, Command2 rightCommand2) {
		showDialog(clearLabel, text2, null, rightCommand2, false);
	}

	public static void showDialog(String clearLabel, Command2 leftCommand2, Command2 middleCommand2, Command2 rightCommand2, boolean clearLabelBool1) {
		ChoiceMenu dialog = new ChoiceMenu(clearLabel, leftCommand2, middleCommand2, rightCommand2, 0);
		dialog.show(clearLabelBool1);
	}

	public static void showPrompt(String clearLabel, Command2 leftCommand2, Command2 middleCommand2, Command2 rightCommand2, boolean clearLabelBool) {
		ChoiceMenu dialog = new ChoiceMenu(clearLabel, null, middleCommand2, null, 1);
		dialog.show(clearLabelBool);
	}

	public static void showMessage(String clearLabel) {
		showMessage(clearLabel, false);
	}

	public static void showMessage(String clearLabel, boolean clearLabelBool) {
		showDialog(clearLabel, null, Command2.defaultButton, null, clearLabelBool);
	}

	public static void showHelp() {
		String text = Strings.get(22);
		ChoiceMenu dialog = new ChoiceMenu(text, null, Command2.backButton, null, 2);
		dialog.show(true);
	}

	public static void showMessage(String clearLabel, Command2 leftCommand2, Command2 selectCommand2) {
		showDialog(clearLabel, null, leftCommand2, selectCommand2, true);
	}

	public static void showPrompt(String clearLabel) {
		showPrompt(clearLabel, null, Command2.defaultButton, null, true);
	}

	public static void closeHelp() {
		if (MenuScreen.current != null && MenuScreen.current instanceof ChoiceMenu && ((ChoiceMenu) MenuScreen.current).kind == 2) {
			MenuScreen.current.dismiss();
		}
	}

	public static MessageDialog2 showNotice(String clearLabel, Command2 leftCommand2, Command2 selectCommand2, int clearLabelBool) {
		MessageDialog2 notice = new MessageDialog2(clearLabel, leftCommand2, selectCommand2 == null ? Command2.backButton : selectCommand2, 0);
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
