package unnamed;

public final class OpenNoticeCallback implements Callback {

	OpenNoticeCallback(MapStage game) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.currentDialog != null)
			MenuScreen.currentDialog.dismiss();
		Popup.showNotice("Nhập thông báo", new Command2("Gửi", new SendNoticeCallback(this)), Command2.backCommand, 0).contentBox.setMaxLength(501);
	}
}
