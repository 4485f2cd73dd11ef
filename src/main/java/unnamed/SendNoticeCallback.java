package unnamed;

public final class SendNoticeCallback implements Callback {

	SendNoticeCallback(OpenNoticeCallback o) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.current != null && (MenuScreen.current instanceof MessageDialog2)) {
			MessageDialog2 pu = (MessageDialog2) MenuScreen.current;
			String s = pu.getText(0);
			if (s.length() == 0) {
				Popup.showError("Thông báo không hợp lệ");
			} else if (s.length() > 500) {
				Popup.showError("Thông báo quá dài. Tối đa 500 ký tự");
			} else {
				pu.dismiss();
				String str = s;
				Packet msg = new Packet(81);
				msg.writeByte(91);
				msg.writeByte(19);
				msg.writeString(str);
				Flow.instance.send(msg);
				msg.close();
			}
		}
	}
}
