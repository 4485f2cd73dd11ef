/*
 * Closes any open dialog, then opens a notice input capped at 501 characters whose send command
 * runs SendNoticeCallback.
 */
package unnamed;

public final class OpenNoticeCallback implements Callback {

	OpenNoticeCallback(MapStage stage) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.currentDialog != null)
			MenuScreen.currentDialog.dismiss();
		Popup.showNotice("Nhập thông báo", new Command("Gửi", new SendNoticeCallback(this)), Command.backCommand, 0).contentBox.setMaxLength(501);
	}
}
