/*
 * Checks the text in the current input dialog. If it is empty or over 500 characters, a prompt is
 * shown and the dialog stays open. Otherwise the dialog closes and the text is sent in a packet of
 * type 81 with bytes 91 and 19, followed by the UTF text.
 */
package unnamed;

public final class SendNoticeCallback implements Callback {

	SendNoticeCallback(OpenNoticeCallback owner) {
	}

	@Override
	public final void onEvent(Object obj) {
		if (MenuScreen.currentDialog != null && (MenuScreen.currentDialog instanceof InputDialog)) {
			InputDialog dialog = (InputDialog) MenuScreen.currentDialog;
			String text = dialog.getItemText(0);
			if (text.length() == 0) {
				Popup.showPrompt("Thông báo không hợp lệ");
			} else if (text.length() > 500) {
				Popup.showPrompt("Thông báo quá dài. Tối đa 500 ký tự");
			} else {
				dialog.dismiss();
				Packet msg = new Packet(81);
				msg.writeByte(91);
				msg.writeByte(19);
				msg.writeUTF(text);
				Flow.instance.send(msg);
				msg.close();
			}
		}
	}
}
