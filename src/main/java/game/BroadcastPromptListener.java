/*
 * Opens the announcement input window after closing any open screen, with SendMessageListener as
 * its send action.
 */
package game;

public final class BroadcastPromptListener implements EventListener {

    BroadcastPromptListener(final GameState state) {
    }

    public final void perform(final Object sender) {
        if (BaseScreen.current != null) {
            BaseScreen.current.close();
        }
        Dialog.createWindow("Nhập thông báo", new Message("Gửi",
                new SendMessageListener(this)), Message.CANCEL, 0);
    }
}
