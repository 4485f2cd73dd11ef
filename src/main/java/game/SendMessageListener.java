/*
 * Validates the announcement typed into the current screen and sends it. Nothing happens unless
 * that screen is an InputScreen. Empty text or text over 500 characters shows an error and leaves
 * the screen open; otherwise the screen closes and the text goes out in a packet.
 */
package game;

/**
 * @see BroadcastPromptListener
 */
public final class SendMessageListener implements EventListener {

    SendMessageListener(final BroadcastPromptListener listener) {
    }

    public final void perform(final Object sender) {
        if (BaseScreen.current != null
                && BaseScreen.current instanceof InputScreen) {
            String text = ((InputScreen) BaseScreen.current).getText(0);
            if (text.length() == 0) {
                Dialog.showError("Thông báo không hợp lệ");
                return;
            }
            // Exactly 500 characters passes; 501 is rejected.
            if (text.length() > 500) {
                Dialog.showError("Thông báo quá dài. Tối đa 500 ký tự");
                return;
            }
            ((InputScreen) BaseScreen.current).close();
            Packet request = new Packet(0x51);
            request.writeByte(0x5b);
            request.writeByte(19);
            request.writeString(text);
            Network.connection.send(request);
            request.finish();
        }
    }
}
