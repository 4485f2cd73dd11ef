package unnamed;

public final class OpenNoticeCallback implements Callback {

	OpenNoticeCallback(MainState game) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.current != null)
			MenuScreen.current.dismiss();
		Popup.open("Nhập thông báo", new Command2("Gửi", new SendNoticeCallback(this)), Command2.cancel, 0);
	}
}
