package unnamed;

public final class SendNoticeCallback implements Callback {

	SendNoticeCallback(OpenNoticeCallback o) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.currentDialog != null && (MenuScreen.currentDialog instanceof InputDialog)) {
			InputDialog pu = (InputDialog) MenuScreen.currentDialog;
			String s = pu.getItemText(0);
			if (s.length() == 0) {
				Popup.showPrompt("Thông báo không hợp lệ");
			} else if (s.length() > 500) {
				Popup.showPrompt("Thông báo quá dài. Tối đa 500 ký tự");
			} else {
				pu.dismiss();
				String str = s;
				Packet msg = new Packet(81);
				msg.writeByte(91);
				msg.writeByte(19);
				msg.writeUTF(str);
				Flow.instance.send(msg);
				msg.close();
			}
		}
	}
}
